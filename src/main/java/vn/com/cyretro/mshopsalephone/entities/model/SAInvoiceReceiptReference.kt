package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
Mô tả: Bảng tham chiếu thanh toán
 */
class SAInvoiceReceiptReference {
    @ColumnMapping(columnName = "ParentRefID")
    @SerializedName("ParentRefID")
    var parentRefID: String? = null //ID hoá đơn

    @ColumnMapping(columnName = "SAInvoiceReceiptReferenceID")
    @SerializedName("SAInvoiceReceiptReferenceID")
    var sAInvoiceReceiptReferenceID: String? = null //ID bản ghi tham chiếu

    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null //ID chứng từ liên quan

    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null //Số chứng từ

    /**
     * Non-null and 0.0 until assigned, unlike the other fields.
     */
    @ColumnMapping(columnName = "RemainAmount")
    @SerializedName("RemainAmount")
    var remainAmount: Double = 0.0 //Số tiền còn lại

    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null // Diễn giải

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null //Ngày tạo
    
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null //Người tạo
    
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null //Ngày cập nhật
    
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null //Người cập nhật

    @IgnoreColumn
    @IEditMode
    @SerializedName("EditMode")
    @ColumnMapping(columnName = "EditMode")
    var editMode: Int = 0
}
