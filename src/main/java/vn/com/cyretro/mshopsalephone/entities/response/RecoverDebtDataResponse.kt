package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.request.RecoverDebtData

/**
 * Thông tin về Ứng khách hàng
 */
class RecoverDebtDataResponse {
    /**
     * Thông tin ứng khách hàng
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data : RecoverDebtData? = null
    /**
     * mã lỗi
     */
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null

    /**
     * Untyped key-value map kept beside the typed Data; null when absent, so check it before
     * reading.
     */
    @ColumnMapping(columnName = "RawDic")
    @SerializedName("RawDic")
    var rawDic: HashMap<String,Any>? = null
    /**
     * Số lượng ứng khách hàng
     */
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    /**
     * Thành công
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    /**
     * Mã lỗi
     */
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code : Int? = null
}
