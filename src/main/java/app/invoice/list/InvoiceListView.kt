/*
 * Declares the contract for the invoice list. It keeps a view mode and a date range filter, and
 * loads and refreshes the list. It also routes an invoice and an action to a target screen, and
 * reports loading, empty and error states.
 */
package app.invoice.list

import app.base.mvp.Presenter
import app.util.DateRange
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.InvoiceAction2
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

interface InvoiceListView : Presenter {
    fun getViewMode(): InvoiceStatus
    fun setViewMode(status: InvoiceStatus)
    fun getDateRange(): DateRange
    fun setFilter(dateRange: DateRange)
    fun refreshList()
    /**
     * By default the current list is cleared and the load is not silent. Callers can override
     * either flag on each call.
     */
    fun handlerGetListInvoice(isClearList: Boolean = true, isSilent: Boolean = false)
    /**
     * refNo and refDate are optional and default to null.
     */
    fun handlerGoToScreen(invoice: SAInvoice, view: InvoiceAction2, refNo: String? = null, refDate: String? = null)
    fun handlerInvoiceAction(invoice: EtimeType)
    fun handlerInvoiceActionDone(invoice: EtimeType)
    fun getSummaryView(): ItemList?
    fun showEmptyState()
    fun showError(message: String?)
    fun hideLoading()
    fun isLoading(): Boolean
}
