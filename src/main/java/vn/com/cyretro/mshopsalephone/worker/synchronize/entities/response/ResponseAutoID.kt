package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

import com.google.gson.annotations.SerializedName

/**
 * Each field is mapped to its capitalised JSON key. Missing keys leave the defaults false, 0 and
 * null.
 */
class ResponseAutoID {

    /**
     * Kết quả thành công
     */
    @SerializedName("Success")
    var success = false

    /**
     * Tổng số record thành công
     */
    @SerializedName("Total")
    var total = 0

    /**
     * Danh sách mã hoá đơn tiếp theo
     */
    @SerializedName("Data")
    var data: String? = null

    /**
     * 200: Thành công
     * 401: không đủ quyền
     * 403: tài khoản bị khoá
     * 500: Hệ thống lỗi
     */
    @SerializedName("Code")
    var code = 0
}
