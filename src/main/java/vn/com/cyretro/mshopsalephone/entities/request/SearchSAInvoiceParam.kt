/*
 * Filters for searching sales invoices by date range, reference number, branch and device.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * param tìm kiếm danh sách hóa đơn
 */
class SearchSAInvoiceParam {
    @ColumnMapping(columnName = "FromDate")
    @SerializedName("FromDate")
    var fromDate: Date? = null
    @ColumnMapping(columnName = "ToDate")
    @SerializedName("ToDate")
    var toDate: Date? = null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = ""
    /**
     * Stored as the enum's integer value. It defaults to ORDER_LIST, so an unset search type sends
     * 1. The return and cancel searches need 2 or 3 set explicitly.
     */
    @ColumnMapping(columnName = "TypeSearch")
    @SerializedName("TypeSearch")
    var typeSearch: Int? = SearchSAInvoiceType.ORDER_LIST.value
    /**
     * Branch and device IDs default to empty strings, not null, so Gson writes them as empty
     * values rather than leaving them out.
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""
    @ColumnMapping(columnName = "DeviceID")
    @SerializedName("DeviceID")
    var deviceID: String? = ""
}
