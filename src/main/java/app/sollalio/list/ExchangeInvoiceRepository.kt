/*
 * Supplies data for the exchange invoice list. Branches come from the server, are filtered and
 * ordered, and can be cached locally through BranchDL. Paged return invoices come either from the
 * local SAInvoiceDao, scoped to this device's id, or from the server. Only loadBranches switches
 * to Dispatchers.IO itself.
 */
package app.sollalio.list

import app.database.dl.BranchDL
import app.database.dl.SAInvoiceDao
import app.util.ExceptionLogger

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import vn.com.cyretro.mshopsalephone.entities.SASollaLio
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.request.GetInvoiceForExchangeParam
import vn.com.cyretro.mshopsalephone.entities.response.GetInvoiceForExchangeResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class ExchangeInvoiceRepository : ExchangeInvoiceSource {
    override suspend fun loadBranches(): List<Branch> {
        return try {
            val list = withContext(Dispatchers.IO) {
                // A null data field is treated as no branches, not as an error.
                ApiServiceImpl.instance.getAllBranch().data ?: emptyList()
            }

            // Inactive branches are dropped before ordering.
            list.filterNot { it.inactive }
                .toMutableList()
                .apply {
                    if (size > 1) {
                        // Virtual branches first
                        sortBy { !it.isVirtualBranch }
                    }
                }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            // The caller gets an empty list both when the request fails and when no active branch
            // exists.
            ArrayList()
        }
    }

    override fun cacheBranches(branches: List<Branch>) {
        try {
            BranchDL.getInstance().saveBranches(branches)
        } catch (e: Exception) {
            // A save failure is only logged, so the caller carries on as if the branches were
            // cached.
            ExceptionLogger.logException(e)
        }
    }

    // Lấy danh sách hóa đơn trả theo điều kiện tìm kiếm phân trang
    override fun getReturnInvoices(
        branchId: String,
        startDate: Date,
        endDate: Date,
        pageIndex: Int,
        pageSize: Int
    ): List<SASollaLio> {
        // The device id limits the local query to invoices tied to this device.
        val deviceId = MISACommon.getDeviceId()
        return SAInvoiceDao.getInstance().getPaymentedForExchangePaging(
            branchId,
            startDate,
            endDate,
            deviceId,
            pageIndex,
            pageSize
        )
    }

    // Lấy danh sách hóa đơn trả theo điều kiện tìm kiếm phân trang từ server
    override suspend fun getSAInvoiceForExchangePagingService(req: GetInvoiceForExchangeParam): GetInvoiceForExchangeResponse {
        // No try/catch here, so network or parsing exceptions reach the caller's coroutine.
        return ApiServiceImpl.instance.getSAInvoiceForExchangePagingService(req)
    }
}
