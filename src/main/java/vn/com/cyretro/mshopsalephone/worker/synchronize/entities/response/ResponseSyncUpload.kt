package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

class ResponseSyncUpload {

    /**
     * The fields below are val, so callers can only read them, while Gson fills them through their
     * backing fields.
     */
    var Success: Boolean =false
    /**
     * Tổng số lượng đồng bộ thành công  (bao gồm update + insert)
     */
    val Total = 0

    /**
     * Danh sách các bản ghi bị lỗi (nếu result=false)
     */
    val DataError: Array<SyncError>? = null

    /**
     * 0: Không có lỗi
     * 1: Không đủ quyền
     * 2: Entity đã khoá
     * 3: Lỗi load entity dưới server (emitSentityIds)
     * 4: Lỗi hệ thống
     */
    val ErrorType = 0

    /**
     * 200: Thành công
     * 401: không đủ quyền
     * 403: tài khoản bị khoá
     * 500: Hệ thống lỗi
     */
    val Code = 0
    val Message: String? = null

    /**
     * Pairs each failed record's SyncID with its error text.
     */
    data class SyncError(val ErrorMsg: String?, val SyncID: String?)
}
