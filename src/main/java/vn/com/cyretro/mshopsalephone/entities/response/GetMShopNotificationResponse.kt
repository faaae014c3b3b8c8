/*
 * Carries the list form of the notification reply: Data holds NotificationEntity items, while
 * Code, Environment, Success and Total match the detail reply's types.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.ismaclibrary.notification.NotificationEntity

/**Entity data api GetMShopNotification*/
class GetMShopNotificationResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: String? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: List<NotificationEntity>? = null
    @ColumnMapping(columnName = "Environment")
    @SerializedName("Environment")
    var environment: String? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    /**
     * Total is a Double, so using it as a count needs a conversion to Int.
     */
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Double = 0.0
}
