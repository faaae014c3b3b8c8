/*
 * Lists the promotions attached to a sale invoice and lets the cashier remove one, open a
 * promotion picker, or return the invoice to whoever opened this screen. Factory.newInstance
 * stores the flow and invoice in the arguments, and initListeners reads them back and passes them
 * to presenter.bindInvoice. initViews wires the toolbar, the confirm button and the adapter, then
 * calls presenter.reload. The PromotionDialogView overrides form the view that createPresenter
 * hands to ListPromotionPresenter; they toggle loading, rebuild the shared item list and show
 * confirmation dialogs whose callbacks return control to the caller. Results leave through
 * onInvoiceSelected.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.inventory.adapter.EmptyDataAdapter
import app.resources.AppResourceManager
import app.sale.promotion.InvoiceTarget
import app.sale.promotion.TakePromotionFragment
import app.ui.concurrent.ConcurrentItemsDialog
import app.util.ExceptionLogger
import app.util.ResourceUtils
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.h.PromotionWrapperAdapter
import vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.i.ChoosePromotionDetailFragment
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ListPromotionFragment : NavigationFragment<PromotionView>(), PromotionDialogView {

    /**
     * Backing list shared with adapter; displayPromotions clears and refills this same instance in
     * place, so the adapter must keep reading it rather than a copy.
     */
    private val items = ItemList()
    private val adapter = MultiTypeAdapter(items)

    /**
     * Set by the screen that pushes this fragment. The confirm button calls it with the
     * presenter's invoiceData, and the TakePromotionFragment picker's result is relayed through
     * it. While it is null, both results are dropped.
     */
    var onInvoiceSelected: ((SAInvoiceData) -> Unit)? = null

    companion object Factory {
        /**
         * The argument keys here must match those read in initListeners; the flow is stored as its
         * int value and turned back with ESaleFlow.fromValue.
         */
        fun newInstance(flow: ESaleFlow, invoiceData: SAInvoiceData): ListPromotionFragment {
            val args = Bundle()
            val fragment = ListPromotionFragment()

            args.putInt("KEY_FLOW", flow.value)
            args.putParcelable("KEY_INVOICE_DATA", invoiceData)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Warns that the promotion named on the presenter's invoice must be picked again because data
     * changed; the name falls back to an empty string when there is no presenter or invoice. In
     * setCallbacks the first lambda is the cancel path and the second the agree path, and each
     * dismisses before invoking so the dialog closes before the callback runs.
     */
    override fun confirmPromotion(
        promotionWrapper: PromotionWrapper,
        onAgree: (() -> Unit)?,
        onCancel: (() -> Unit)?,
    ) {
        try {
            val title = ResourceUtils.getStringById(R.string.common_label_warning)
            val name = presenter?.invoice?.promotionName ?: ""
            val message = ResourceUtils.getFormattedString(
                R.string.sale_message_reselect_promotion_when_data_change,
                name,
            )
            val confirmDialog = ConfirmDialog().apply {
                setTitle(title)
                setMessage(message)
                setMode(DialogMode.Alert)
                setCallbacks({
                    try {
                        it.dismiss()
                        onCancel?.invoke()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }, {
                    try {
                        it.dismiss()
                        onAgree?.invoke()
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                })
            }
            confirmDialog.show(childFragmentManager, "")
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Looks up the loading view on each call; when the fragment has no view, the safe calls make
     * this a no-op.
     */
    override fun showLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.isVisible = true
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Plain dialog with a single close button whose only action is to dismiss.
     */
    override fun showError(message: String) {
        try {
            val dialog = ConfirmDialog().apply {
                setMode(DialogMode.Normal)
                setMessage(message)
                addButtons(
                    ConfirmButton(
                        AppResourceManager.getInstance().getString(R.string.common_label_close),
                        ButtonType.Normal
                    ) {
                        it.dismiss()
                    }
                )
            }
            dialog.show(childFragmentManager, "")
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initViews() {
        try {
            val toolbar = requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
            val tvRightIcon = toolbar.findViewById<AppCompatImageView>(ViewIds.ivRight)

            // The right icon opens the promotion picker and is shown only to cashiers allowed to
            // discount; applyPromotion checks the same permission again.
            tvRightIcon.visibility = if (RolePermissions.isCashierDiscountAllowed) View.VISIBLE else View.GONE

            toolbar.setLeftIconClickListener {
                handleBack()
            }
            toolbar.setRightIconClickListener {
                confirmAndApplyPromotion()
            }

            val tvConfirm = requireView().findViewById<TextView>(ViewIds.tvConfirm)
            // Passes the presenter's invoiceData to onInvoiceSelected only when presenter,
            // callback and invoiceData are all non-null; disableForDelay runs even when nothing
            // was passed on.
            tvConfirm.setOnClickListener {
                try {
                    presenter?.let { _presenter ->
                        onInvoiceSelected?.let { callback ->
                            _presenter.invoiceData?.let { callback(it) }
                        }
                    }
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Removal from a row is delegated to presenter.removePromotion; refreshing the list is
            // left to whatever the presenter calls next.
            adapter.register(PromotionWrapper::class.java, PromotionWrapperAdapter { promotionWrapper, position ->
                presenter?.removePromotion(promotionWrapper)
            })
            // Placeholder row type, shown when displayPromotions finds no promotions.
            adapter.register(EmptyDataBinderObject::class.java, EmptyDataAdapter {
                getString(R.string.list_promotion_empty_state)
            })
            val layoutManager = LinearLayoutManager(activity)
            requireView().findViewById<RecyclerView>(ViewIds.rcvPromotion).apply {
                this.layoutManager = layoutManager
                setHasFixedSize(true)
                this.adapter = this@ListPromotionFragment.adapter
            }
            // Reload comes after the adapter types are registered and attached, so the display
            // that follows has bindings for both row types.
            presenter?.reload()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun displayPromotions() {
        // Posting to the RecyclerView's queue runs the rebuild on the UI thread after pending
        // work; if the view is already gone, nothing is posted.
        view?.findViewById<ViewGroup>(ViewIds.rcvPromotion)?.post {
            try {
                items.clear()
                val promotionWrappers = presenter?.promotionWrappers ?: ArrayList()
                items.addAll(promotionWrappers)
                // With 0 promotion wrappers the list holds one EmptyDataBinderObject; with 2
                // wrappers it holds those 2 rows and no placeholder.
                if (items.isEmpty()) {
                    items.add(EmptyDataBinderObject())
                }
                // The list was rebuilt wholesale, so a full refresh is used instead of item-level
                // notifications.
                adapter.notifyDataSetChanged()
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }

    override fun initListeners() {
        try {
            arguments?.let { arguments ->
                val invoiceData = arguments.getParcelable<SAInvoiceData>("KEY_INVOICE_DATA")
                val flow = ESaleFlow.fromValue(
                    arguments.getInt("KEY_FLOW")
                )

                // Without an invoice the screen cannot work: it shows an error toast and pops
                // itself, and the presenter is never bound.
                if (invoiceData == null) {
                    showToast(ResourceUtils.getStringById(R.string.common_msg_error), MessageType.ERROR)
                    navigator?.pop()
                    return@let
                }

                presenter?.bindInvoice(invoiceData, flow)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_list_promotion
    }

    override fun hideLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.isVisible = false
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Asks whether to append the shortage items named in listItemName; the callback order is the
     * same as in confirmPromotion, cancel first and agree second.
     */
    override fun confirmMessage(listItemName: String, onAgree: (() -> Unit)?, onCancel: (() -> Unit)?) {
        try {
            val title = ResourceUtils.getStringById(R.string.common_label_warning)
            val message = ResourceUtils.getFormattedString(
                R.string.list_promotion_fragment_confirm_append_shortage_item, listItemName
            )
            val confirmDialog = ConfirmDialog().apply {
                setTitle(title)
                setMessage(message)
                setMode(DialogMode.Alert)
                setCallbacks({
                    try {
                        it.dismiss()
                        onCancel?.invoke()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }, {
                    try {
                        it.dismiss()
                        onAgree?.invoke()
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                })
            }
            confirmDialog.show(childFragmentManager, "")
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shows the concurrent items with the promotion's name (empty if absent) in a
     * ConcurrentItemsDialog; OK and cancel each dismiss it, then run the matching callback, and
     * any exception is logged.
     */
    override fun showPromotionDialog(
        noConcurrentItems: List<SAInvoiceDetailWrapper>,
        concurrentItems: List<SAInvoiceDetailWrapper>,
        promotionWrapper: PromotionWrapper,
        onAgree: (() -> Unit),
        onCancel: (() -> Unit)
    ) {
        try {
            val promotionName = promotionWrapper.promotion?.promotionName ?: ""
            val dlg = ConcurrentItemsDialog.newInstance(concurrentItems, promotionName)
            dlg.onOk = {
                try {
                    dlg.dismiss()
                    onAgree?.invoke()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            dlg.onCancel = {
                try {
                    dlg.dismiss()
                    onCancel?.invoke()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            dlg.show(childFragmentManager, "")
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Tells the user that the invoice's current promotion (nameBefore) will be replaced by
     * nameAfter. Agreeing calls presenter.selectPromotion with this wrapper; cancelling only
     * dismisses. Unlike the other dialogs here, the callbacks have no try/catch of their own.
     */
    override fun updatePromotion(promotionWrapper: PromotionWrapper) {
        try {
            val title = ResourceUtils.getStringById(R.string.common_label_warning)
            val nameBefore = presenter?.invoice?.promotionName ?: ""
            val nameAfter = promotionWrapper.promotion?.promotionName ?: ""
            val message = ResourceUtils.getFormattedString(
                R.string.list_promotion_vc_concurrent_sainvoice,
                nameBefore,
                nameAfter
            )
            val confirmDialog = ConfirmDialog().apply {
                setTitle(title)
                setMessage(message)
                setMode(DialogMode.Alert)
                setCallbacks({
                    it.dismiss()
                }, {
                    it.dismiss()
                    presenter?.selectPromotion(promotionWrapper)
                })
            }
            confirmDialog.show(childFragmentManager, "")
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Pushes a detail chooser; when one detail is picked, it is applied as a one-element list and
     * the navigator pops back to this screen by its screen-name tag. Nothing here is wrapped in
     * try/catch.
     */
    override fun showDetails(promotionWrapper: PromotionWrapper, listDetail: ArrayList<PromotionDetail>) {
        val fragment = ChoosePromotionDetailFragment.newInstance(listDetail)
        fragment.onDetailSelected = {
            presenter?.applyDetails(arrayListOf(it), promotionWrapper)
            navigator?.popToTag(getScreenName())
        }
        navigator?.pushFragment(fragment)
    }

    override fun createPresenter(): PromotionView {
        // Each call builds a presenter bound to this view with a fresh PromotionSourceImpl.
        return ListPromotionPresenter(this, PromotionSourceImpl())
    }

    /**
     * Returns silently without the cashier discount permission. Otherwise it opens
     * TakePromotionFragment for the presenter's flow and invoice, targeting the sale invoice with
     * no detail. That picker's chosen invoice goes to onInvoiceSelected as read at selection time,
     * not when the picker was pushed. Nothing happens when the presenter is null.
     */
    private fun applyPromotion() {
        try {
            if (!RolePermissions.isCashierDiscountAllowed) return
            presenter?.let {
                val promotionPickerFragment = TakePromotionFragment.newInstance(
                    saleFlow = it.saleFlow,
                    invoiceType = InvoiceTarget.FOR_SAINVOICE,
                    invoiceData = it.invoiceData,
                    detail = null
                    )
                promotionPickerFragment.setOnInvoiceSelected { selectedInvoiceData ->
                    onInvoiceSelected?.invoke(selectedInvoiceData)
                }
                navigator?.pushFragment(promotionPickerFragment)
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A null invoice counts as not using a back-end promotion and goes straight to applyPromotion.
     * Otherwise the dialog names the current promotion; agree continues to applyPromotion and
     * cancel just dismisses.
     */
    private fun confirmAndApplyPromotion() {
        try {
            val invoice = presenter?.invoice
            val isUsePromotionFromBE = invoice != null && invoice.isUsePromotionFromBE()
            // The invoice already uses a back-end promotion: ask for confirmation first
            if (isUsePromotionFromBE) {
                val dialog = ConfirmDialog().apply {
                    setMode(DialogMode.Alert)
                    setMessage(
                        ResourceUtils.getFormattedString(
                            R.string.take_promotion_message_conflict_promotion_sainvoice,
                            presenter?.invoice?.promotionName ?: ""
                        )
                    )
                    setCallbacks({ dlg ->
                        dlg.dismiss()
                    }, { dlg ->
                        dlg.dismiss()
                        applyPromotion()
                    })
                }
                dialog.show(this.childFragmentManager, null)
            } else {
                applyPromotion()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
