package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import java.util.Date
import app.base.mvp.MvpView
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.MessageType

class ListInvoiceFragment2 {
    private suspend fun loadInvoiceListBlock(): SummaryData {
        val invoiceList: SummaryData
        var fromDate: Date? = getInvoiceFilter().dateRange.fromDate
        var toDate: Date? = getInvoiceFilter().dateRange.toDate
        // The "all time" filter means no date bounds
        if (getInvoiceFilter().timeRange == EtimeType.ALL) {
            fromDate = null
            toDate = null
        }
        // A missing search text or current employee is sent as an empty string, not null.
        invoiceList = getDataSource().getSummary(
            searchText = getSearchText() ?: "",
            fromDate = fromDate,
            toDate = toDate,
            status = getInvoiceFilter().status,
            dateType = getInvoiceFilter().dateType,
            employeeID = getCurrentEmployee()?.employeeID ?: "",
        )
        return invoiceList
    }

    private fun updateSummaryBlock(summary: SummaryData?) {
        // A null summary is replaced by a default SummaryData, so the callback never receives
        // null.
        getCallback()?.showSummary(summary ?: SummaryData())
    }

    private fun invoiceSavedBlockA(invoice: SAInvoiceData) {
        getCallback()?.showInvoiceData(invoice)
    }

    private fun invoiceSavedBlockB(invoice: SAInvoiceData) {
        getCallback()?.showInvoiceData(invoice)
    }

    private fun invoiceSavedBlockC(invoice: SAInvoiceData) {
        getCallback()?.showInvoiceData(invoice)
    }

    private fun showErrorBlock() {
        getCallback()?.showToast(AppResourceManager.AppResourcesHolder.getContext().getString(R.string.common_msg_error), MessageType.ERROR)
    }

    /**
     * A view that is not an InvoiceListCallback throws ClassCastException here; that and any
     * failure in updateInvoiceData are logged and swallowed, so callers never see an exception.
     */
    private fun saveInvoiceTask(view: MvpView, invoice: SAInvoiceData, inputType: Int) {
        try {
            (view as InvoiceListCallback).updateInvoiceData(invoice, inputType)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private suspend fun fetchRefDataBlock(invoice: SAInvoiceData): Any {
        // A null refID is looked up as an empty string.
        val resData = getDataSource().getInvoiceByRefId(invoice.refID ?: "")
        return resData
    }

    private suspend fun fetchRefDataAltBlock(invoice: SAInvoiceData): Any {
        val resData = getDataSource().getInvoiceDetails(invoice.refID ?: "")
        return resData
    }
}
