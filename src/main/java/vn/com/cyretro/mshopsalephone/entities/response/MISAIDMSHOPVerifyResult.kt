package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * model misa result trả về khi check số điện thoại có active MISAID ko
 */
class MISAIDMSHOPVerifyResult {

    /**
     * Nullable with no default, so null means the result carried no activation method.
     */
    @ColumnMapping(columnName = "ActiveMethod")
    @SerializedName("ActiveMethod")
    var activeMethod: String? = null

    /**
     * username kích hoạt MISAID với số điện thoại trước đây
     */
    @ColumnMapping(columnName = "ExistsName")
    @SerializedName("ExistsName")
    var existsName: String? = null

    /**
     * Có được phép đăng nhập = MISAID hay ko
     */
    @ColumnMapping(columnName = "IsAllowLoginWidthMISAID")
    @SerializedName("IsAllowLoginWidthMISAID")
    var isAllowLoginWidthMISAID: Boolean? = false

    /**
     * Có được phép đăng nhập = MISAID hay ko
     */
    @ColumnMapping(columnName = "IsAllowLoginWidthMISAIDSuccess")
    @SerializedName("IsAllowLoginWidthMISAIDSuccess")
    var isAllowLoginWidthMISAIDSuccess: Boolean = false

    /**
     * key đã check
     */
    @ColumnMapping(columnName = "MISAID")
    @SerializedName("MISAID")
    var misaid: String? = null

    /**
     * tên đăng nhập trên MISA ID
     */
    @ColumnMapping(columnName = "MISAIDUserName")
    @SerializedName("MISAIDUserName")
    var misaidUserName: String? = null

    /**
     * Nullable with no default; null means no validation type was returned.
     */
    @ColumnMapping(columnName = "ValidateType")
    @SerializedName("ValidateType")
    var validateType: Int? = null

    /**
     * giờ trên server
     */
    @ColumnMapping(columnName = "ServerTime")
    @SerializedName("ServerTime")
    var serverTime: Date? = null
}
