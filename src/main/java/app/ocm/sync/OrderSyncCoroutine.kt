package app.ocm.sync

import app.util.logException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.request.SyncSAOrderFromOCMParam
import vn.com.cyretro.mshopsalephone.enums.SortType
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class OrderSyncCoroutine(
    private val presenter: OrderSyncPresenter,
    private val orderNos: ArrayList<String>?
) {
    /**
     * Only the request-building and network part runs on the caller's dispatcher. Both handlers
     * are switched to Main, and exceptions stop here after the error handler has run.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val apiService = ApiServiceImpl.getInstance()
            val param = SyncSAOrderFromOCMParam()
            // A null list is sent as an empty list, so the request always carries a list.
            param.listOrderNo = orderNos ?: ArrayList()
            param.branchID = SessionCache.getBranchId()
            param.companyCode = SessionCache.getCompanyCode()
            param.ocmChannelID = presenter.orderType.channelID
            param.fromDate = presenter.filter.timeType.fromDateAndToDate.fromDate
            param.toDate = presenter.filter.timeType.fromDateAndToDate.toDate
            // Sync the given orders when a list is supplied, otherwise sync by the filter's time range
            param.typeSync = if (orderNos != null && orderNos.isNotEmpty()) SortType.BY_ORDER_NO.value else SortType.BY_TIME.value

            val model = apiService.syncSAOrderFromOCM(param)

            withContext(Dispatchers.Main) {
                presenter.handleSyncResult(model)
            }
        } catch (ex: Exception) {
            withContext(Dispatchers.Main) {
                presenter.handleSyncError()
            }
            // Logged after the error handler, so a failure while logging cannot skip the handler.
            ex.logException()
        }
    }
}
