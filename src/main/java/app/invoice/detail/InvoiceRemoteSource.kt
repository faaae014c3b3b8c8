/*
 * Lookups for invoice details: an invoice by refId or refNo with its payments and detail lines,
 * the linked order, a branch name, an e-commerce mapping and an order's deposits. getOrder and
 * getBranchName are blocking while the rest suspend, and most results may be null.
 */
package app.invoice.detail

import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.ListDepositResponse

interface InvoiceRemoteSource {
    suspend fun getPayments(refId: String): List<SAInvoicePayment>
    suspend fun getDetails(refId: String): List<SAInvoiceDetail>
    suspend fun getInvoiceById(refId: String): SAInvoice?
    fun getOrder(refId: String): SAOrder?
    fun getBranchName(branchId: String?): String?
    suspend fun getInvoiceByRefNo(refNo: String): SAInvoice?
    suspend fun getEComMappingData(mappingCode: String): EcomMapping?
    suspend fun getListDeposit(orderId: String): ListDepositResponse?
}
