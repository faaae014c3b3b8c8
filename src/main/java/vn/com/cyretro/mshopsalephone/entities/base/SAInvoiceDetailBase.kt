package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Money and quantity fields here are mostly non-null doubles with defaults, so a freshly created
 * line has Quantity 1.0, UnitPrice 0.0, Amount 0.0 and RateConvert 0.0. A line that is never
 * priced therefore counts as zero. DiscountRate and DiscountAmount are nullable yet start at 0.0,
 * so they can still be set to null later.
 */
class SAInvoiceDetailBase {
    var ExpiryDate: Date? = null
    var UnitName: String? = null
    var UnitPrice: Double = 0.0
    /**
     * Nghiệp vụ BH đổi khách
     * PO đổi TC
     * TM tách đơn
     * LẤY ID BẢN GHI GỐC
     */
    var RefDetailID: String? = null
    /**
     * RefID and InventoryItemID start as an empty string, not null. Any check for an unset value
     * must treat both "" and null as unset.
     */
    var RefID: String? = ""
    /**
     * ref id khi type =1
     */
    var RefDetailType: Int = 1
    /**
     * thành tiền trước CK
     */
    var UnitPriceOriginal: Double? = null
    /**
     * tỷ lệ quy đổi bán ra của tồn kho tương ứng với đơn vị bán hàng
     */
    var RateConvert: Double = 0.0
    /**
     * Số lượng
     */
    var Quantity: Double = 1.0
    /**
     * Thành tiền (sau chiết khấu)
     */
    var Amount: Double = 0.0
    /**
     * Xếp hạng sau khi tính toán
     */
    var SortOrder: Int = 0
    /**
     * Cấu hình bán hàng có chi nhánh theo mã seri hay không
     */
    var ManageType: Int? = null
    var LotID: String? = null
    /**
     * Khóa chính của InitHSD
     */
    var LotDetailID: String? = null
    var Size: String? = null
    /**
     * Khóa chính của model
     */
    var ModelID: String? = null
    /**
     * Phân bổ số tiền
     */
    var AllocationAmount: Double = 0.0
    /**
     * Chỉnh sửa khi sủa chứng từ
     */
    @IEditMode
    @IgnoreColumn
    var EditMode = 0
    /**
     * Khóa ngoại của bảng SAInvoiceDetail
     */
    var ParentID: String? = null
    var PromotionID: String? = null
    /**
     * Tên khuyến mãi
     */
    var PromotionName: String? = null
    /**
     * Tên mặt hàng
     */
    var InventoryItemName: String? = null
    /**
     * Người tạo
     */
    var CreatedBy: String? = null
    /**
     * Ngày tạo
     */
    var CreatedDate: Date? = null
    /**
     * Người sửa
     */
    var ModifiedBy: String? = null
    /**
     * Ngày sửa
     */
    var ModifiedDate: Date? = null
    /**
     * Mã đơn vị tính
     */
    var UnitID: String? = null
    /**
     * Mã mặt hàng
     */
    var InventoryItemID: String? = ""
    /**
     * Tỷ lệ % của chiết khấu mặt hàng
     */
    var DiscountRate: Double? = 0.0
    /**
     * Chiết khấu
     */
    var DiscountAmount: Double? = 0.0
    /**
     * màu
     */
    var Color: String? = null
    /**
     * SKU
     */
    var SKUCode: String? = null
    /**
     * loại mặt hàng
     */
    var InventoryItemType: Int = 0
    /**
     * số sê ri
     */
    var Serials: String? = null
    var ColourCode: String? = null
    /**
     * QuantityReturned số lượng đã trả hàng
     */
    var QuantityReturned: Double = 0.0

}
