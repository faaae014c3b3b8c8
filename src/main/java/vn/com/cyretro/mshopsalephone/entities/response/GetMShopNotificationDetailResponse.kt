/*
 * Carries a reply with one NotificationEntity in Data, plus an Environment string, bound by Gson
 * and ColumnMapping to matching keys.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.ismaclibrary.notification.NotificationEntity

/**Entity data api GetMShopNotificationDetail*/
class GetMShopNotificationDetailResponse {
    /**
     * Code is a String here, unlike the Int codes in most replies of this package.
     */
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: String? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: NotificationEntity? = null
    @ColumnMapping(columnName = "Environment")
    @SerializedName("Environment")
    var environment: String? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Double = 0.0
}
