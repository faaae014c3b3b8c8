/*
 * Answers single-invoice, detail-line and payment queries from the local SAInvoiceDao, and online
 * detail and search queries through ApiServiceImpl. The list load branches on RolePermissions.
 * Without full access it reads paid invoices and their summary from the local database. With full
 * access it calls the online list API and flattens the invoices of every returned data group. Both
 * paths call onSuccess first and onSummary second.
 */
package app.invoice.list

import app.database.dl.SAInvoiceDao
import app.util.DateRange
import app.util.ExceptionLogger
import java.util.Locale
import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.request.GetListSAInvoiceOnlineParam
import vn.com.cyretro.mshopsalephone.entities.request.InvoiceParamModel
import vn.com.cyretro.mshopsalephone.entities.request.SearchSAInvoiceParam
import vn.com.cyretro.mshopsalephone.entities.request.SearchSAInvoiceType
import vn.com.cyretro.mshopsalephone.entities.response.GetSAInvoiceOnlineDetailsResponse
import vn.com.cyretro.mshopsalephone.entities.response.SearchSAInvoiceOnlineResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class OnlineInvoiceSourceImpl : OnlineInvoiceSource {
   override suspend fun fetchInvoicePayments(refId: String): List<SAInvoicePayment> {
        return SAInvoiceDao.getInstance().getPaymentListByRefId(refId)
    }

    override suspend fun fetchInvoiceDetails(refId: String): List<SAInvoiceDetail> {
        return SAInvoiceDao.getInstance().getDetailsByRefId(refId)
    }

    override suspend fun fetchInvoice(refId: String): SAInvoice? {
        // Reads the invoice through the DAO's print lookup.
        return SAInvoiceDao.getInstance().getByRefIdForPrint(refId);
    }

    override suspend fun fetchOnlineInvoiceDetails(refId:String): GetSAInvoiceOnlineDetailsResponse? {
        // Any exception from the network call is logged and turned into null. Callers therefore
        // see a failure and a missing result the same way.
        try {
            return ApiServiceImpl.getInstance().getSAInvoiceOnlineDetails(refId);
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return null;
    }

    /**
     * Unlike fetchOnlineInvoiceDetails, this method does not catch exceptions from the search
     * call, so they reach the caller.
     */
    override suspend fun searchOnlineInvoice(filter: DateRange, refNo: String): SearchSAInvoiceOnlineResponse {
        val model = SearchSAInvoiceParam()
        model.refNo = refNo;
        model.typeSearch = SearchSAInvoiceType.ORDER_LIST.value
        model.deviceID = MISACommon.getDeviceId();
        // The branch id is lowercased with the default locale. When no branch id is cached,
        // branchID becomes null.
        model.branchID = SessionCache.branchId?.lowercase(Locale.getDefault());
        return ApiServiceImpl.getInstance().searchSAInvoice(model);
    }

    override suspend fun loadInvoiceList(
        model : InvoiceParamModel,
        onSuccess: (items: List<SAInvoice>) -> Unit,
        onSummary: (summary: SummaryData?) -> Unit,
    ) {
        // Without full access, the list and the summary both come from the local paid-invoice
        // queries, built from the same model.
        if (!RolePermissions.isFullAccess()){
            onSuccess(SAInvoiceDao.getInstance().searchPaymentedPaging(model))
            onSummary(SAInvoiceDao.getInstance().getPaymentedSummary(model))
            return
        }
        val invoices = mutableListOf<SAInvoice>()
        val api = ApiServiceImpl.getInstance()
        // The screen's parameter model is converted into the online request shape before the API
        // call.
        val param = GetListSAInvoiceOnlineParam.convertFromParamModel(model);
        val response = api.getListSAInvoiceOnline(param);
        // When the response is not successful, the list stays empty, but onSummary still receives
        // response.summaryData.
        if (response.success){
            val existingOn = response.data;
            if (!existingOn.isNullOrEmpty()) {
                // Each data group adds its saInvoices in order, and groups with null invoices are
                // skipped. For example, groups holding 2, null and 3 invoices give a list of 5.
                response.data?.forEach { data ->
                    data.saInvoices?.let {
                        invoices.addAll(it)
                    }
                }
            }
        }
        onSuccess(invoices)
        onSummary(response.summaryData);
    }

}
