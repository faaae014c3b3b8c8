package vn.com.cyretro.mshopsalephone.entities.request

import java.util.Date

/**
 * param tìm kiếm danh sách hóa đơn
 */
class SearchSAInvoiceParam {
    var FromDate: Date? = null
    var ToDate: Date? = null
    var RefNo: String? = ""
    /**
     * Stores the enum's Int value and defaults to searching the order list.
     */
    var TypeSearch: Int? = SearchSAInvoiceType.ORDER_LIST.value
    var BranchID: String? = ""
    var DeviceID: String? = ""
}
