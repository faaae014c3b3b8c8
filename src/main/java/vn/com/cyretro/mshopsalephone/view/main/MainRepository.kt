/*
 * Declares the data operations of the main package. MainRepositoryImpl serves the suspend
 * functions from ApiServiceImpl or NotificationSync, and serves the plain functions from the local
 * DL stores or OrderDal.
 */
package vn.com.cyretro.mshopsalephone.view.main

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

interface MainRepository {
    suspend fun getListSurveyForUser(param: GetListSurveyForUserParam): GetListSurveyForUserResponse

    suspend fun getLicense() : GetLicenseResponse

    /**
     * Returns nothing. In MainRepositoryImpl the fetched branches are saved locally, and callers
     * read them afterwards through getCurrentBranch.
     */
    suspend fun loadAllBranches()

    /**
     * Nullable because the lookup by the session's branch id may find no stored branch.
     */
    fun getCurrentBranch(): Branch?

    fun getDBOptionValue(): DBOptionValue

    suspend fun getNotificationDetailFromMShop(data: String): GetMShopNotificationDetailResponse

    suspend fun getDeviceInfo(deviceId: String): CheckDeviceInfoResponse

    fun getShiftRecord(branchId: String, cashierId: String): ShiftRecord?

    fun getTotalQuantity(saleSource: SalesSource): Double

    suspend fun saveNotification(notification: Notification)
}
