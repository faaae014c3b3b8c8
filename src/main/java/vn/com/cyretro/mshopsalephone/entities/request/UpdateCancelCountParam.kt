/*
 * Request carrying a user's token, application code and URL, device type and a survey id. Only the
 * last five fields have explicit JSON and column names.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Param update cancel count
 */
class UpdateCancelCountParam {
    /**
     * userID, fullName and userName have no mapping annotations, so Gson writes them under their
     * Kotlin names.
     */
    var userID: String? = null
    var fullName: String? = null
    var userName: String? = null
    @ColumnMapping(columnName = "Token")
    @SerializedName("Token")
    var token: String? = null
    @ColumnMapping(columnName = "ApplicationCode")
    @SerializedName("ApplicationCode")
    var applicationCode: String? = null
    @ColumnMapping(columnName = "ApplicationURL")
    @SerializedName("ApplicationURL")
    var applicationURL: String? = null
    @ColumnMapping(columnName = "DeviceType")
    @SerializedName("DeviceType")
    var deviceType: Int? = null
    @ColumnMapping(columnName = "ServeyCustomID")
    @SerializedName("ServeyCustomID")
    var serveyCustomID: String? = null
}
