package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Field names are capitalised to match the JSON keys, which Gson maps by name. Missing keys leave
 * the defaults false, 0 and null.
 */
class ResponseAutoID {

    /**
     * Kết quả thành công
     */
    var success = false

    /**
     * Tổng số record thành công
     */
    var total = 0

    /**
     * Danh sách mã hoá đơn tiếp theo
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: String? = null

    /**
     * 200: Thành công
     * 401: không đủ quyền
     * 403: tài khoản bị khoá
     * 500: Hệ thống lỗi
     */
    var code = 0
}
