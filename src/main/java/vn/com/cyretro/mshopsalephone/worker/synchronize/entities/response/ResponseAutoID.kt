package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

/**
 * Field names are capitalised to match the JSON keys, which Gson maps by name. Missing keys leave
 * the defaults false, 0 and null.
 */
class ResponseAutoID {

    /**
     * Kết quả thành công
     */
    var Success = false

    /**
     * Tổng số record thành công
     */
    var Total = 0

    /**
     * Danh sách mã hoá đơn tiếp theo
     */
    var Data: String? = null

    /**
     * 200: Thành công
     * 401: không đủ quyền
     * 403: tài khoản bị khoá
     * 500: Hệ thống lỗi
     */
    var Code = 0
}
