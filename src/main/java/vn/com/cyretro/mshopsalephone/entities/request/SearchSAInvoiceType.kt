package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Loại tìm kiếm danh sách hóa đơn
 */
enum class SearchSAInvoiceType(val value: Int) {
    //Danh sách chứng từ
    ORDER_LIST(1),

    //Trả hàng
    RETURN_ITEM(2),

    //Hủy đơn
    CANCEL_ORDER(3)
}
