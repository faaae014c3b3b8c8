/*
 * Declares what the delivery invoice list screen must show when asked: page data, empty state,
 * summary, progress, a time range title and a set of dialogs. Each dialog for a single invoice
 * takes the SAInvoice and its list index, so the screen's reply can name the same row. Some
 * dialogs hand their outcome back through Boolean callbacks rather than return values. Because it
 * extends MvpView, showLoading and hideLoading are restated here as overrides.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow

interface InvoiceListCallback : MvpView {

    // Invoice list UI
    fun showInvoiceData(newData: SAInvoiceData)
    /**
     * Takes the same data as showInvoiceData, plus the page number it was loaded for.
     */
    fun updateInvoiceData(newData: SAInvoiceData, pageNumber: Int)
    fun showEmptyState()
    fun showDateRangePicker()

    /**
     * Restated from MvpView, so each implementer must still supply both loading methods.
     */
    override fun showLoading()
    override fun hideLoading()

    // Summary
    fun showSummary(data: SummaryData)

    fun showProgress()
    fun hideProgress()
    fun showTimeRangeTitle(title: String?)

    // List
    fun reloadList()
    /**
     * onOpened receives a Boolean that reports the outcome of the open-shift step.
     */
    fun showOpenShift(onOpened: (Boolean) -> Unit)

    // Confirm dialog
    fun showInvoiceValueConfirm(
        onConfirm: ((Boolean) -> Unit)?,
        onCancel: ((Boolean) -> Unit)?
    )

    fun showPartnerCancelConfirm(
        saInvoice: SAInvoice,
        index: Int,
        deliveryInvoiceAction: DeliveryInvoiceAction,
    )

    fun showReasonDialog(
        saInvoice: SAInvoice,
        index: Int,
        deliveryInvoiceAction: DeliveryInvoiceAction,
    )

    fun showAmountInput(
        saInvoice: SAInvoice,
        index: Int,
    )

    /**
     * Receives the lot result from CheckItemInStockBL for the invoice; isRequestBuyWithLot is
     * passed as a separate flag.
     */
    fun onInvoiceRequest(
        checkResult: CheckItemInStockBL.CheckResult.LotResult,
        saInvoice: SAInvoice,
        index: Int,
        isRequestBuyWithLot: Boolean ,
    )

    fun showManagerConfirm(
        saInvoice: SAInvoice,
        index: Int,
    )

    fun showPaymentMethod(
        saInvoice: SAInvoice,
        index: Int,
    )

    fun showCompleteDelivery(
        saInvoice: SAInvoice,
        index: Int,
        deliveryInvoiceAction: DeliveryInvoiceAction,
    )
    /**
     * refNo is passed apart from saInvoice, so the refund dialog can show a reference other than
     * the invoice's own.
     */
    fun showDepositRefund(saInvoice: SAInvoice, index: Int, refNo: String)

    /**
     * One callback covers both outcomes; isSuccess tells which case message describes.
     */
    fun onDeliveryUpdated(message: String, isSuccess: Boolean, saInvoice: SAInvoice, index: Int)

    fun showInvoices(items: ItemList)

    /** Stops the pull-to-refresh indicator and hides the loading view. */
    fun stopRefreshing()
    fun onInvoiceCompleted()
    fun onStatusRejected()
    fun onActionSuccess()
    fun hideEmployeeFilter()
    fun showSerialConflict(message: String)
    /**
     * isSelected carries the selection state the confirmation is being asked about.
     */
    fun showCancelShippingConfirm(saInvoice: SAInvoice, index: Int, isSelected: Boolean)
    /**
     * action and flow are nullable, matching the nullable action and flow that handleBuildInvoice
     * accepts.
     */
    fun openInvoice(saInvoice: SAInvoice, index: Int, action: DeliveryInvoiceAction?, flow: EDeliveryFlow?)
}
