/*
 * Abstracts where invoice data comes from. It covers a list load with its summary, a single
 * invoice, its detail lines and payments, an online detail response, and an online search by
 * reference number within a date range.
 */
package app.invoice.list

import app.util.DateRange
import kotlin.Unit
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.request.InvoiceParamModel
import vn.com.cyretro.mshopsalephone.entities.response.GetSAInvoiceOnlineDetailsResponse
import vn.com.cyretro.mshopsalephone.entities.response.SearchSAInvoiceOnlineResponse

interface OnlineInvoiceSource {
    /**
     * Results arrive through two callbacks instead of a return value: the invoice items, and a
     * summary that may be null.
     */
    suspend fun loadInvoiceList(
        model: InvoiceParamModel,
        onSuccess: (items: List<SAInvoice>) -> Unit,
        onSummary: (summary: SummaryData?) -> Unit,
    )
    /**
     * Returns null when no invoice is found for refId.
     */
    suspend fun fetchInvoice(refId: String): SAInvoice?
    suspend fun fetchInvoiceDetails(refId: String): List<SAInvoiceDetail>
    suspend fun fetchInvoicePayments(refId: String): List<SAInvoicePayment>
    /**
     * The response is nullable, so callers must handle a missing result.
     */
    suspend fun fetchOnlineInvoiceDetails(refId: String): GetSAInvoiceOnlineDetailsResponse?
    suspend fun searchOnlineInvoice(filter: DateRange, refNo: String): SearchSAInvoiceOnlineResponse
}
