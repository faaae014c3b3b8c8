/*
 * Declares the calls the delivery invoice list screen makes into its presenter: loading the list
 * page by page, filtering, sorting, choosing an employee, and acting on single invoices. Most
 * invoice-level methods take the SAInvoice together with its index in the list, so each call names
 * both the data and the row it came from. The presenter reports page results back through
 * onInvoiceDataLoaded with the page number. Several methods have default arguments, so callers may
 * pass fewer values.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.DeliveryInvoiceAction
import vn.com.cyretro.mshopsalephone.enums.DeliveryParty
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.EtimeType

/**
 * Extends Presenter, so the methods here sit on the presenter side of the screen, even though the
 * interface is named as a view.
 */
interface DeliveryInvoiceListView : Presenter {

    fun showLoading()

    fun getFilter(): InvoiceFilter

    /**
     * Loads the list from the first page, or appends the next page when isLoadMore; isFirstInit
     * shows the progress view.
     */
    fun getListInvoice(isFirstInit: Boolean = true, isLoadMore: Boolean = false)

    fun onEmployeeSelected(invoice: Employee?)

    /**
     * pageNumber says which page the result belongs to.
     */
    fun onInvoiceDataLoaded(newData: SAInvoiceData, pageNumber: Int)

    /**
     * eDeliveryFlow defaults to null, so a caller that needs no particular delivery flow can leave
     * it out; action may also be null.
     */
    fun handleBuildInvoice(
        invoice: SAInvoice,
        index: Int,
        action: DeliveryInvoiceAction?,
        eDeliveryFlow: EDeliveryFlow? = null,
    )

    fun showNoData()

    fun payByCard(
        saInvoice: SAInvoice,
        index: Int,
        card: Card,
    )


    /**
     * isExpand carries the row's new expanded or collapsed state for the invoice at index.
     */
    fun updateInvoiceState(
        saInvoice: SAInvoice,
        index: Int,
        isExpand: Boolean,
    )

    fun getEmployees(): List<Employee>?

    fun getCurrentEmployee(): Employee?

    fun closeFilter()

    fun showMessage(message: String)

    fun dismissDialog()

    fun handleMoreAction(
        saInvoice: SAInvoice,
        index: Int,
        action: DeliveryInvoiceAction,
    )

    fun updateAmount(
        saInvoice: SAInvoice,
        index: Int,
        newAmount: Double,
    )

    fun rejectStatusChange(
        saInvoice: SAInvoice,
        index: Int,
        deliveryParty: DeliveryParty,
        reason: String,
    )

    fun confirmStatusChange(
        saInvoice: SAInvoice,
        index: Int,
        deliveryParty: DeliveryParty,
        reason: String,
    )

    fun updateSelected(
        saInvoice: SAInvoice,
        index: Int,
        isSelected: Boolean,
    )

    fun refreshList()

    fun setFilter(values: InvoiceFilter)

    /**
     * With no arguments, isRemoveFinishScanBarCode is true and
     * isGetListInvoiceAfterDeliverySuccess is false.
     */
    fun handlerGetListInvoice(
        isRemoveFinishScanBarCode: Boolean = true,
        isGetListInvoiceAfterDeliverySuccess: Boolean = false,
    )

    fun handleMainAction(
        action: DeliveryInvoiceAction,
        saInvoice: SAInvoice,
        index: Int,
    )

    /**
     * Receives the chosen EtimeType as the new sort for the list.
     */
    fun onSortChanged(it: EtimeType)

    fun updateInvoiceFlag(
        saInvoice: SAInvoice,
        index: Int,
        isSelected: Boolean,
    )

    fun onInvoiceDeleted(
        saInvoice: SAInvoice,
        index: Int,
    )


}
