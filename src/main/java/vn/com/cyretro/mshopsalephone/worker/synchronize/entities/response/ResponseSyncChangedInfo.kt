package vn.com.cyretro.mshopsalephone.worker.synchronize.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ResponseSyncChangedInfo {
    /**
     * Kết quả thành công
     */
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success = false

    /**
     * Tổng số record thành công
     */
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total = 0

    /**
     * Environment and LastSyncDate stay null when the response omits them. LastSyncDate is kept as
     * raw text, not parsed into a date.
     */
    @ColumnMapping(columnName = "Environment")
    @SerializedName("Environment")
    var environment: String? = null
    @ColumnMapping(columnName = "LastSyncDate")
    @SerializedName("LastSyncDate")
    var lastSyncDate: String? = null

    /**
     * 200: Thành công
     * 401: không đủ quyền
     * 403: tài khoản bị khoá
     * 500: Hệ thống lỗi
     */
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code = 0

    /**
     * Thông tin các record thêm mới hoặc cập nhật
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: String? = null
}
