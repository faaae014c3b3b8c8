package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * data trả về của api gửi otp lại
 */
class ResendVerifyCodeData {

    /**
     * còn hạn gửi otp hay ko
     */
    @ColumnMapping(columnName = "IsValidTime")
    @SerializedName("IsValidTime")
    var isValidTime: Boolean = false

    /**
     * message trả về
     */
    @ColumnMapping(columnName = "Message")
    @SerializedName("Message")
    var message: String? = null

    /**
     * gửi thành công hay không
     */
    @ColumnMapping(columnName = "SendSuccess")
    @SerializedName("SendSuccess")
    var sendSuccess: Boolean = false

    /**
     * thời gian server trả về
     */
    @ColumnMapping(columnName = "ServerTime")
    @SerializedName("ServerTime")
    var serverTime: Date? = null
}
