package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction

/**
 * Implemented by the list screen. The presenter calls these to drive loading, the list, dialogs
 * and per-invoice actions.
 */
interface InvoiceListCallback : MvpView {

    // Invoice list UI
    fun showInvoiceData(newData: SAInvoiceData?)
    /**
     * Takes the same nullable data as showInvoiceData, plus the page number it was loaded for.
     */
    fun updateInvoiceData(newData: SAInvoiceData?, pageNumber: Int)
    fun showEmptyState()
    fun showError()

    override fun showLoading()
    override fun hideLoading()

    // Summary
    fun showSummary(data: SummaryData)

    fun showProgress()
    fun hideProgress()
    fun showToast(message: String)

    // List
    fun reloadList()
    fun setOnRefresh(runnable: ((Boolean) -> Unit)?)

    // Confirm dialog
    fun setConfirmCallbacks(
        onConfirm: ((Boolean) -> Unit)?,
        onCancel: ((Boolean) -> Unit)?
    )

    fun handleCustomAction(
        saInvoice: SAInvoice,
        index: Int,
        deliveryInvoiceAction: DeliveryInvoiceAction,
    )

    fun handleSecondaryAction(
        saInvoice: SAInvoice,
        index: Int,
        deliveryInvoiceAction: DeliveryInvoiceAction,
    )

    fun onInvoiceDetail(
        saInvoice: SAInvoice,
        index: Int,
    )

    /**
     * Carries the lot check result together with whether the request is a lot purchase.
     */
    fun onInvoiceRequest(
        checkResult: CheckItemInStockBL.CheckResult.LotResult,
        saInvoice: SAInvoice,
        index: Int,
        isRequestBuyWithLot: Boolean ,
    )

    fun onInvoiceEdit(
        saInvoice: SAInvoice,
        index: Int,
    )

    fun onInvoiceCancel(
        saInvoice: SAInvoice,
        index: Int,
    )

    fun handlePayment(
        saInvoice: SAInvoice,
        index: Int,
        deliveryInvoiceAction: DeliveryInvoiceAction,
    )
    fun onInvoiceNoteSaved(saInvoice: SAInvoice, index: Int, note: String)

    /**
     * The same message parameter serves both outcomes, and isSuccess tells them apart.
     */
    fun onDeliveryUpdated(message: String, isSuccess: Boolean, saInvoice: SAInvoice, index: Int)

    fun setFilterListener(listener: ItemList)
}
