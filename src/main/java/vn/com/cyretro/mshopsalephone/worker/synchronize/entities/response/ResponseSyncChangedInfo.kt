package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

class ResponseSyncChangedInfo {
    /**
     * Kết quả thành công
     */
    var Success = false

    /**
     * Tổng số record thành công
     */
    var Total = 0

    /**
     * Environment and LastSyncDate stay null when the response omits them. LastSyncDate is kept as
     * raw text, not parsed into a date.
     */
    var Environment: String? = null
    var LastSyncDate: String? = null

    /**
     * 200: Thành công
     * 401: không đủ quyền
     * 403: tài khoản bị khoá
     * 500: Hệ thống lỗi
     */
    var Code = 0

    /**
     * Thông tin các record thêm mới hoặc cập nhật
     */
    var Data: String? = null
}
