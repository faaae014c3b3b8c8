/*
 * Declares the data access the delivery invoice list needs: a saved filter that is read and
 * written synchronously, plus suspending reads of employees, invoices, invoice pages, details,
 * payments, summaries and shipping order information. DeliveryFlowCoroutine looks up an invoice by
 * refID, stops when the result is null, and then reads the details and payments under that same
 * ID.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.response.ShippingOrderInfoResponse
import vn.com.cyretro.mshopsalephone.enums.DateFilterType
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

interface InvoiceDataSource {
    /** The filter last saved, or null when none is stored. */
    fun getSavedFilter(): InvoiceFilter?

    fun saveFilter(filter: InvoiceFilter)

    suspend fun getEmployees(): List<Employee>

    suspend fun getInvoices(): List<SAInvoice>

    /**
     * Returns one page, chosen by pageIndex and pageSize, of the invoices filtered by status, date
     * type and date range.
     */
    suspend fun getInvoicePage(searchKey: String, fromDate: Date?, toDate: Date?,
                               status: InvoiceStatus, dateType: DateFilterType, pageIndex: Int, pageSize: Int,
                               keyword: String): List<SAInvoice>

    suspend fun getInvoiceDetails(refId: String): List<SAInvoiceDetail>

    suspend fun getInvoiceByRefId(refId: String): SAInvoice?

    suspend fun getSummary(searchText: String, fromDate: Date?, toDate: Date?,
                           status: InvoiceStatus, dateType: DateFilterType,
                           employeeID: String): SummaryData?

    suspend fun getInvoicePayments(refId: String): List<SAInvoicePayment>

    suspend fun getShippingOrderInfo(orderNo: String, shippingPartnerId: String): ShippingOrderInfoResponse?
}
