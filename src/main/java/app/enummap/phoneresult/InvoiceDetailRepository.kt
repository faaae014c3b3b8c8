package app.enummap.phoneresult

import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.response.GetSAInvoiceDetailReturnResponse

interface InvoiceDetailRepository {
    fun getCustomer(customerCode: String): Customer?
    fun getCustomerByCode(customerCode: String): Customer?
    fun getInvoiceDetails(invoiceId: String): List<SAInvoiceDetail>
    fun getBranch(branchId: String): Branch?
    /**
     * This is the only suspending member, so it must be called from a coroutine. The other lookups
     * block and return null when nothing is found.
     */
    suspend fun fetchReturnDetail(invoiceId: String): GetSAInvoiceDetailReturnResponse
    fun getInventoryItem(itemCode: String?): InventoryItem?
}
