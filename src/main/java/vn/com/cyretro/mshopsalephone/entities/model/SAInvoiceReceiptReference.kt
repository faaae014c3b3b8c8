package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
Mô tả: Bảng tham chiếu thanh toán
 */
class SAInvoiceReceiptReference {
    var ParentRefID: String? = null //ID hoá đơn

    var SAInvoiceReceiptReferenceID: String? = null //ID bản ghi tham chiếu

    var RefID: String? = null //ID chứng từ liên quan

    var RefNo: String? = null //Số chứng từ

    /**
     * Non-null and 0.0 until assigned, unlike the other fields.
     */
    var RemainAmount: Double = 0.0 //Số tiền còn lại

    var Description: String? = null // Diễn giải

    var CreatedDate: Date? = null //Ngày tạo
    
    var CreatedBy: String? = null //Người tạo
    
    var ModifiedDate: Date? = null //Ngày cập nhật
    
    var ModifiedBy: String? = null //Người cập nhật

    @IgnoreColumn
    @IEditMode
    var EditMode: Int = 0
}
