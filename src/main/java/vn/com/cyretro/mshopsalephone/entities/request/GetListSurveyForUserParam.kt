/*
 * Identifies the application, user and device for a request that lists surveys for that user.
 * Properties start null and are set after construction. The device type is the only one with a
 * default.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.enums.DeviceType as DeviceTypeEnum

class GetListSurveyForUserParam {
    @ColumnMapping(columnName = "ApplicationCode")
    @SerializedName("ApplicationCode")
    var applicationCode: String? = null
    @ColumnMapping(columnName = "ApplicationURL")
    @SerializedName("ApplicationURL")
    var applicationURL: String? = null
    @ColumnMapping(columnName = "UserId")
    @SerializedName("UserId")
    var userId: String? = null
    @ColumnMapping(columnName = "UserName")
    @SerializedName("UserName")
    var userName: String? = null
    /**
     * DeviceTypeEnum is the enums package's DeviceType under an import alias. Each new instance
     * starts with ANDROID_PHONE's value until a caller overwrites it.
     */
    @ColumnMapping(columnName = "DeviceType")
    @SerializedName("DeviceType")
    var deviceType: Int = DeviceTypeEnum.ANDROID_PHONE.value
}
