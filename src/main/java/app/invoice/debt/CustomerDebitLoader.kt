/*
 * Fetches a customer's invoice debts for the session's current branch and company through the
 * download service, returning an empty list rather than throwing when the request fails or is not
 * successful.
 */
package app.invoice.debt

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptDetailParam
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/**
 * Default customer debt loader, reads debt list via DownloadService.
 */
class CustomerDebitLoader : DebtDataSource {
    override suspend fun getDebtsByCustomerId(customerId: String): ArrayList<SAInvoiceDebit> {
        val result = arrayListOf<SAInvoiceDebit>()
        try {
            val api = DownloadService.getInstance()
            val param = GetCustomerReceiptDetailParam().apply {
                this.customerID = customerId
                this.branchID = SessionCache.branchId
                this.companyCode = SessionCache.companyCode
            }
            val resp = api.getCustomerDebtDetail(param)
            if (resp.success) {
                resp.data?.listSAInvoiceDebit?.let { result.addAll(it) }
            }
        } catch (ex: Exception) {
            // Any exception is logged and swallowed, so callers receive the same empty list they
            // would get for a customer with no debts.
            ExceptionLogger.logException(ex)
        }
        return result
    }
}
