/*
 * Implements MainRepository by forwarding each server call to ApiServiceImpl and each local read
 * to BranchDL, DBOptionDL, ShiftRecordDL or OrderDal. Only loadAllBranches combines the two,
 * fetching branches and then storing them. Only getTotalQuantity adds its own error handling.
 */
package vn.com.cyretro.mshopsalephone.view.main

import app.database.dl.BranchDL
import app.database.dl.DBOptionDL
import app.database.dl.OrderDal
import app.database.dl.ShiftRecordDL
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.entities.model.ShiftRecord
import vn.com.cyretro.mshopsalephone.entities.other.DBOptionValue
import vn.com.cyretro.mshopsalephone.entities.request.GetListSurveyForUserParam
import vn.com.cyretro.mshopsalephone.entities.response.CheckDeviceInfoResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetLicenseResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetListSurveyForUserResponse
import vn.com.cyretro.mshopsalephone.entities.response.GetMShopNotificationDetailResponse
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

/**
 * The class keeps no state: API calls fetch ApiServiceImpl.getInstance() each time, and local data
 * goes through the DL singletons.
 */
class MainRepositoryImpl : MainRepository {

    override suspend fun getListSurveyForUser(param: GetListSurveyForUserParam): GetListSurveyForUserResponse {
        return ApiServiceImpl.getInstance().getListSurveyForUser(param)
    }

    override suspend fun getLicense(): GetLicenseResponse {
        return ApiServiceImpl.getInstance().getLicense()
    }

    override suspend fun loadAllBranches() {
        val response = ApiServiceImpl.getInstance().getAllBranch()
        // A response with null data still reaches saveBranches as an empty list, rather than the
        // save being skipped.
        BranchDL.getInstance().saveBranches(response.data ?: listOf())
    }

    override fun getCurrentBranch(): Branch? {
        // The result follows SessionCache.branchId, so it reflects whichever branch the session
        // holds when the method is called.
        return BranchDL.getInstance().findBranch(SessionCache.branchId)
    }

    override fun getDBOptionValue(): DBOptionValue {
        val listDBOption = DBOptionDL.getInstance().getAllDBOptions()
        // The raw option rows are turned into one DBOptionValue by that class's own conversion
        // function.
        return DBOptionValue.getDBOptionValueFromListDBOption(listDBOption)
    }

    override suspend fun getNotificationDetailFromMShop(notificationId: String): GetMShopNotificationDetailResponse {
        return ApiServiceImpl.getInstance().getNotificationDetailFromMShop(notificationId)
    }

    override suspend fun getDeviceInfo(deviceId: String): CheckDeviceInfoResponse {
        return ApiServiceImpl.getInstance().getDeviceByID(deviceId)
    }

    override fun getShiftRecord(branchId: String, cashierId: String): ShiftRecord? {
        return ShiftRecordDL.getInstance().getCurrentShiftRecord(branchId, cashierId)
    }

    override fun getTotalQuantity(saleSource: SalesSource): Double {
        try {
            // Any source other than WEBSITE reads the general order totals, while WEBSITE reads
            // the web order totals filtered by that source. Both calls pass an empty string as the
            // first argument.
            return if (SalesSource.WEBSITE != saleSource) {
                OrderDal.getTotalOrderInfo("").totalQuantity
            } else OrderDal.getTotalWebOrderInfo("", saleSource).totalQuantity
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return 0.0
    }

    override suspend fun saveNotification(notification: Notification) {
        // Saving here means handing the notification to NotificationSync.markNotificationRead, and
        // this method stores nothing else.
        NotificationSync.markNotificationRead(notification)
    }
}
