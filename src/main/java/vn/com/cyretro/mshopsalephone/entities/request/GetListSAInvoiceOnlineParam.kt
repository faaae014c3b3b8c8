/*
 * Builds the body of an online sale-invoice list request from an InvoiceParamModel plus the
 * current session. Property names are capitalised, so Gson's default field naming produces the
 * same keys.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.datetime.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

data class GetListSAInvoiceOnlineParam(var BranchID: String? = "", var FromDate: String? = "", var ToDate: String? = "", var PageSize: Int = 0, var PageIndex: Int = 0, var KeySearch: String? = "", var PaymentStatus: Int = 0, var EmployeeID: String? = "") {
    companion object {
        /**
         * Branch and employee come from SessionCache at call time. Dates become "yyyy-MM-dd
         * HH:mm:ss" strings. PageSize is always 20, whatever the model's limit is. The page is
         * offset divided by limit (20 when limit is null), plus one. For example, offset 40 and
         * limit 20 give page 3, and a null offset gives page 1.
         */
        fun convertFromParamModel(invoiceParamModel: InvoiceParamModel): GetListSAInvoiceOnlineParam {
            val sessionCache = SessionCache
            return GetListSAInvoiceOnlineParam(
                sessionCache.getBranchId(),
                DateFormatter.format(invoiceParamModel.fromDate, "yyyy-MM-dd HH:mm:ss"),
                DateFormatter.format(invoiceParamModel.toDate, "yyyy-MM-dd HH:mm:ss"),
                20,
                (invoiceParamModel.offset?.div(invoiceParamModel.limit ?: 20) ?: 0) + 1,
                invoiceParamModel.refNoOrCustomerName,
                invoiceParamModel.paymentStatus ?: 0,
                sessionCache.getUserId()
            )
        }
    }
}
