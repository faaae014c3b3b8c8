/*
 * Reads invoices and their parts: payments, detail lines and the invoice itself by refId through
 * suspend calls, and a page of invoices plus a summary filtered by optional dates and text through
 * blocking calls. Either of the last two results may be null.
 */
package app.draft.list

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

interface InvoiceDataSource {

    suspend fun getPayments(refId: String): List<SAInvoicePayment>
    suspend fun getDetails(refId: String): List<SAInvoiceDetail>
    suspend fun getInvoice(refId: String): SAInvoice?

    fun getInvoices(
        startDate: Date?,
        endDate: Date?,
        filterText: String?,
        firstResult: Int,
        maxResult: Int
    ): List<SAInvoice>?

    fun getSummary(
        startDate: Date?,
        endDate: Date?,
        filterText: String?
    ): SummaryData?

}
