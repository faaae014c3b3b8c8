/*
 * Shows a dialog for picking one failure reason and passes the choice to a callback when Done is
 * tapped. newInstance puts the reasons in the arguments bundle and the callback in a field.
 * initViews reads the reasons back, preselects the first one, and registers a ReasonAdapter with
 * the MultiTypeAdapter. That adapter's listener reads and writes selectedReason. A row tap changes
 * selectedReason and rebinds the list so the check follows the new choice, while Cancel closes
 * without calling back.
 */
package app.order.reason.dialog

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromLazada
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class RejectLazadaDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(
            reasonList: List<FailureReasonFromLazada>,
            onReasonSelected: ((FailureReasonFromLazada) -> Unit)?
        ): RejectLazadaDialog {
            val args = Bundle()
            val fragment = RejectLazadaDialog()
            // The list is copied into an ArrayList because putParcelableArrayList takes that type.
            // Keeping the reasons in the bundle lets them be read again if the system recreates
            // the fragment.
            args.putParcelableArrayList("KEY_ORDER", ArrayList(reasonList))
            fragment.arguments = args
            // The callback is not in the bundle. A fragment the system recreates from its
            // arguments therefore has no callback, and Done then only dismisses.
            fragment.onReasonSelected = onReasonSelected
            return fragment
        }
    }

    var onReasonSelected: ((FailureReasonFromLazada) -> Unit)? = null
    /**
     * This is null only when the list is empty. isSelected compares it with ==, so equality of the
     * reason type decides which rows show the check.
     */
    private var selectedReason: FailureReasonFromLazada? = null
    private val reasonList = ItemList()
    private val adapter = MultiTypeAdapter(reasonList)

    override fun getLayoutResId(): Int =
        R.layout.dialog_reject_order_from_lazada

    override fun initViews() {
        try {
            val lazadaReason = arguments?.getParcelableArrayList<FailureReasonFromLazada>("KEY_ORDER") ?: arrayListOf()
            reasonList.addAll(lazadaReason)
            // The first reason is selected by default
            if (lazadaReason.isNotEmpty()) {
                selectedReason = lazadaReason[0]
            }
            requireView().findViewById<RecyclerView>(ViewIds.rcvContent).layoutManager = LinearLayoutManager(context)
            adapter.register(FailureReasonFromLazada::class.java, ReasonAdapter<FailureReasonFromLazada>().apply {
                listener = object : ReasonAdapter.ReasonListener<FailureReasonFromLazada> {
                    override fun getLabel(item: FailureReasonFromLazada): String {
                        return item.reasonLabel ?: ""
                    }

                    override fun isSelected(item: FailureReasonFromLazada): Boolean {
                        // Example: with reasons A and B, A starts selected. Tapping B sets
                        // selectedReason to B, and the full rebind then reports B as selected and
                        // A as not.
                        return item == selectedReason
                    }

                    override fun onSelect(item: FailureReasonFromLazada) {
                        selectedReason = item
                        // The label qualifier makes the name resolve to the dialog's
                        // MultiTypeAdapter, whatever members the apply receiver has.
                        this@RejectLazadaDialog.adapter.notifyDataSetChanged()
                    }
                }
            })
            requireView().findViewById<RecyclerView>(ViewIds.rcvContent).adapter = adapter
            adapter.notifyDataSetChanged()
            // The safe call means a layout without tvCancel just leaves cancel unwired instead of
            // throwing.
            requireView().findViewById<TextView>(ViewIds.tvCancel)?.setOnClickListener {
                try {
                    dismissAllowingStateLoss()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            requireView().findViewById<TextView>(ViewIds.tvDone)?.setOnClickListener {
                try {
                    dismissAllowingStateLoss()
                    // The callback runs after the dismiss call. With an empty list, selectedReason
                    // stays null and Done dismisses without calling back.
                    selectedReason?.let { item ->
                        onReasonSelected?.invoke(item)
                    }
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
