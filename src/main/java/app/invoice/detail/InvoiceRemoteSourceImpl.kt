/*
 * Answers each InvoiceRemoteSource call with a single lookup, passing arguments on unchanged
 * except a null branchId, and keeps no state or cache between calls.
 */
package app.invoice.detail

import app.database.dl.BranchDL
import app.database.dl.OrderDal
import app.database.dl.SAInvoiceDao

import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.ListDepositResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

/**
 * Most reads go to local DAOs. Only the e-commerce mapping fallback and the deposit list use
 * ApiServiceImpl.
 */
class InvoiceRemoteSourceImpl : InvoiceRemoteSource {
    override suspend fun getPayments(refId: String): List<SAInvoicePayment> {
        return SAInvoiceDao.getInstance().getPaymentListByRefId(refId)
    }

    override suspend fun getDetails(refId: String): List<SAInvoiceDetail> {
        return SAInvoiceDao.getInstance().getDetailsByRefId(refId)
    }

    override suspend fun getInvoiceById(refId: String): SAInvoice? {
        return SAInvoiceDao.getInstance().getByRefId(refId)
    }

    override fun getOrder(refId: String): SAOrder? {
        return OrderDal.getOrderById(refId)
    }

    /**
     * A null branchId is looked up as an empty string, and if findBranch returns null the safe
     * call yields null instead of a name.
     */
    override fun getBranchName(branchId: String?): String? {
        return BranchDL.getInstance().findBranch(branchId ?: "")?.branchName
    }

    override suspend fun getInvoiceByRefNo(refNo: String): SAInvoice? {
        return SAInvoiceDao.getInstance().getByRefNo(refNo)
    }

    /**
     * The server is asked only when the local lookup returns null, and the result is null when the
     * server response or its data is null.
     */
    override suspend fun getEComMappingData(mappingCode: String): EcomMapping? {
        // Local mapping first, then the server
        return OrderDal.getEcomMapping(mappingCode) ?:
        ApiServiceImpl.getInstance().getEComMappingData(mappingCode)?.data
    }

    /**
     * Returns the whole response rather than its data field, unlike getEComMappingData, so callers
     * unwrap it themselves.
     */
    override suspend fun getListDeposit(orderId: String): ListDepositResponse? {
        return ApiServiceImpl.getInstance().getListDeposit(orderId)
    }
}
