/*
 * Asks for a verification code to be resent for a value with a confirm type. It also carries a
 * server time, and every field is nullable.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class ResendVerifyCodeParam {
    @ColumnMapping(columnName = "Value")
    @SerializedName("Value")
    var value: String? = null
    @ColumnMapping(columnName = "ConfirmType")
    @SerializedName("ConfirmType")
    var confirmType: Int? = null
    @ColumnMapping(columnName = "ServerTime")
    @SerializedName("ServerTime")
    var serverTime: Date? = null
}
