/*
 * Builds a dialog that lists invoice lines and shows a message naming a promotion found on those
 * lines beside a new promotion name. newInstance packs the lines and the new name into the
 * fragment arguments, and initViews reads them back to fill the message and the list. The caller
 * assigns onOk and onCancel. Each button calls its callback and then disables itself, but neither
 * button dismisses the dialog, so closing it is left to the callbacks or to the user cancelling.
 */
package app.ui.concurrent

import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ConcurrentItemsDialog : BaseDialogFragment() {
    /**
     * Run by the OK button. If the caller never assigns it, a tap only disables the button.
     */
    var onOk: (() -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    private val adapter = MultiTypeAdapter()
    /**
     * These keys are instance values, so newInstance reads them through the new dialog object, and
     * the writer and reader share the same strings.
     */
    private val keyItems = "KEY_LIST_ITEM"
    private val keyPromotionName = "KEY_NEW_PROMOTION_NAME"
    private var items: ArrayList<SAInvoiceDetailWrapper> = arrayListOf()

    companion object Factory {
        // The arguments bundle is kept across fragment re-creation, but onOk and onCancel are
        // plain fields and are not kept with it.
        fun newInstance(
            sainvoiceDetailWrappers: List<SAInvoiceDetailWrapper>,
            newPromotionName: String
        ): ConcurrentItemsDialog {
            val bundle = Bundle()
            val dialog = ConcurrentItemsDialog()
            // putParcelableArrayList needs an ArrayList, so the given List is copied into a new
            // one; later changes to the caller's list do not reach the dialog.
            bundle.putParcelableArrayList(
                dialog.keyItems,
                ArrayList(sainvoiceDetailWrappers)
            )
            bundle.putString(dialog.keyPromotionName, newPromotionName)
            dialog.arguments =
                bundle
            return dialog
        }

    }


    override fun getLayoutResId(): Int = R.layout.dialog_concurrent_items

    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                // Width comes from getDialogWidth(). Height wraps the content.
                window?.setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT)
                setCanceledOnTouchOutside(true)
            }
            // Back press and outside taps can close the dialog without calling either callback.
            isCancelable = true
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        try {
            // If a key is missing, items stays empty and the new name is blank, so the dialog
            // still opens, with an empty list.
            if (arguments?.containsKey(keyItems) == true) {
                items = (arguments?.getParcelableArrayList(keyItems) ?: arrayListOf())
            }
            // oldPromotion takes the first non-empty promotionName in list order. For lines whose
            // names are blank, then "A", then "B", it yields "A".
            val newPromotionName =
                if (arguments?.containsKey(keyPromotionName) == true)
                    (arguments?.getString(keyPromotionName) ?: "") else ""
            // Promotion name of the first listed item that already has one
            val oldPromotion =
                items.firstOrNull { !it.invoiceDetail?.promotionName.isNullOrEmpty() }?.invoiceDetail?.promotionName
                    ?: ""
            // The formatted text goes through setHtmlText, so markup in the string resource is
            // rendered rather than shown as raw text.
            ViewUtils.setHtmlText(
                requireView().findViewById(ViewIds.tvMessage),
                ResourceUtils.getFormattedString(
                    R.string.list_promotion_vc_concurrent_sainvoice_details,
                    oldPromotion,
                    newPromotionName
                )
            )
            // The same list instance read from the arguments becomes the adapter's items, one row
            // per wrapper.
            adapter.setItems(items)
            adapter.register(SAInvoiceDetailWrapper::class.java, ConcurrentItemAdapter())
            requireView().findViewById<RecyclerView>(ViewIds.rcvItems).adapter = adapter
            requireView().findViewById<RecyclerView>(ViewIds.rcvItems).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<TextView>(ViewIds.btnCancel).setOnClickListener {
                try {
                    onCancel?.invoke()
                    // The callback runs before the button is disabled, so if the callback throws,
                    // the disabling is skipped and the exception is logged.
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }

            }
            requireView().findViewById<TextView>(ViewIds.btnOk).setOnClickListener {
                try {
                    onOk?.invoke()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }

            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
