package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ResponseSyncUpload {

    /**
     * The fields below are val, so callers can only read them, while Gson fills them through their
     * backing fields.
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean =false
    /**
     * Tổng số lượng đồng bộ thành công  (bao gồm update + insert)
     */
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    val total = 0

    /**
     * Danh sách các bản ghi bị lỗi (nếu result=false)
     */
    @ColumnMapping(columnName = "DataError")
    @SerializedName("DataError")
    val dataError: Array<SyncError>? = null

    /**
     * 0: Không có lỗi
     * 1: Không đủ quyền
     * 2: Entity đã khoá
     * 3: Lỗi load entity dưới server (emitSentityIds)
     * 4: Lỗi hệ thống
     */
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    val errorType = 0

    /**
     * 200: Thành công
     * 401: không đủ quyền
     * 403: tài khoản bị khoá
     * 500: Hệ thống lỗi
     */
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    val code = 0
    @ColumnMapping(columnName = "Message")
    @SerializedName("Message")
    val message: String? = null

    /**
     * Pairs each failed record's SyncID with its error text.
     */
    data class SyncError(val ErrorMsg: String?, val SyncID: String?)
}
