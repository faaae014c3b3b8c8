package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * response trả về của api gửi otp lại
 */
class ResendVerifyCodeResponse {

    /**
     * data trả về
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: ResendVerifyCodeData? = null

    /**
     * tác vụ thành công hay không
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean? = false
}
