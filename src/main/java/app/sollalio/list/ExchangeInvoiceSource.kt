/*
 * Data access contract for the exchange invoice list. It loads branches, caches them, and pages
 * return invoices from local storage or the server.
 */
package app.sollalio.list

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.request.GetInvoiceForExchangeParam
import vn.com.cyretro.mshopsalephone.entities.response.GetInvoiceForExchangeResponse

interface ExchangeInvoiceSource {
    /**
     * Suspends, so it must be called from a coroutine.
     */
    suspend fun loadBranches(): List<Branch>
    fun cacheBranches(branches: List<Branch>)
    /**
     * Not suspend, so it runs on the caller's thread and must be kept off the main thread.
     */
    fun getReturnInvoices(
        branchId: String,
        startDate: Date,
        endDate: Date,
        pageIndex: Int,
        pageSize: Int
    ): List<SASollaLio>

    suspend fun getSAInvoiceForExchangePagingService(req: GetInvoiceForExchangeParam): GetInvoiceForExchangeResponse

}
