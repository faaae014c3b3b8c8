package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Response trả về thông tin về hạn chế khuyến mãi theo dịch vụ
 */
class PromotionLimitResponse {
    /**
     * Thông tin về hạn chế khuyến mãi theo dịch vụ
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: PromotionLimitInfo? = null
    /**
     * Thành công
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
}
