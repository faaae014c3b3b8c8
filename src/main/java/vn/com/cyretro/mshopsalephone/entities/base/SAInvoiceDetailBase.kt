package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @ColumnMapping(columnName = "ExpiryDate")
    @SerializedName("ExpiryDate")
    var expiryDate: Date? = null
    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null
    @ColumnMapping(columnName = "UnitPrice")
    @SerializedName("UnitPrice")
    var unitPrice: Double = 0.0
    /**
     * Nghiệp vụ BH đổi khách
     * PO đổi TC
     * TM tách đơn
     * LẤY ID BẢN GHI GỐC
     */
    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID: String? = null
    /**
     * RefID and InventoryItemID start as an empty string, not null. Any check for an unset value
     * must treat both "" and null as unset.
     */
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = ""
    /**
     * ref id khi type =1
     */
    @ColumnMapping(columnName = "RefDetailType")
    @SerializedName("RefDetailType")
    var refDetailType: Int = 1
    /**
     * thành tiền trước CK
     */
    @ColumnMapping(columnName = "UnitPriceOriginal")
    @SerializedName("UnitPriceOriginal")
    var unitPriceOriginal: Double? = null
    /**
     * tỷ lệ quy đổi bán ra của tồn kho tương ứng với đơn vị bán hàng
     */
    @ColumnMapping(columnName = "RateConvert")
    @SerializedName("RateConvert")
    var rateConvert: Double = 0.0
    /**
     * Số lượng
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double = 1.0
    /**
     * Thành tiền (sau chiết khấu)
     */
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double = 0.0
    /**
     * Xếp hạng sau khi tính toán
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0
    /**
     * Cấu hình bán hàng có chi nhánh theo mã seri hay không
     */
    @ColumnMapping(columnName = "ManageType")
    @SerializedName("ManageType")
    var manageType: Int? = null
    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID: String? = null
    /**
     * Khóa chính của InitHSD
     */
    @ColumnMapping(columnName = "LotDetailID")
    @SerializedName("LotDetailID")
    var lotDetailID: String? = null
    @ColumnMapping(columnName = "Size")
    @SerializedName("Size")
    var size: String? = null
    /**
     * Khóa chính của model
     */
    @ColumnMapping(columnName = "ModelID")
    @SerializedName("ModelID")
    var modelID: String? = null
    /**
     * Phân bổ số tiền
     */
    @ColumnMapping(columnName = "AllocationAmount")
    @SerializedName("AllocationAmount")
    var allocationAmount: Double = 0.0
    /**
     * Chỉnh sửa khi sủa chứng từ
     */
    @IEditMode
    @IgnoreColumn
    @ColumnMapping(columnName = "EditMode")
    @SerializedName("EditMode")
    var editMode = 0
    /**
     * Khóa ngoại của bảng SAInvoiceDetail
     */
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null
    @ColumnMapping(columnName = "PromotionID")
    @SerializedName("PromotionID")
    var promotionID: String? = null
    /**
     * Tên khuyến mãi
     */
    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null
    /**
     * Tên mặt hàng
     */
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null
    /**
     * Người tạo
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    /**
     * Ngày tạo
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    /**
     * Người sửa
     */
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    /**
     * Ngày sửa
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    /**
     * Mã đơn vị tính
     */
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null
    /**
     * Mã mặt hàng
     */
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = ""
    /**
     * Tỷ lệ % của chiết khấu mặt hàng
     */
    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double? = 0.0
    /**
     * Chiết khấu
     */
    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = 0.0
    /**
     * màu
     */
    @ColumnMapping(columnName = "Color")
    @SerializedName("Color")
    var color: String? = null
    /**
     * SKU
     */
    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = null
    /**
     * loại mặt hàng
     */
    @ColumnMapping(columnName = "InventoryItemType")
    @SerializedName("InventoryItemType")
    var inventoryItemType: Int = 0
    /**
     * số sê ri
     */
    @ColumnMapping(columnName = "Serials")
    @SerializedName("Serials")
    var serials: String? = null
    @ColumnMapping(columnName = "ColourCode")
    @SerializedName("ColourCode")
    var colourCode: String? = null
    /**
     * QuantityReturned số lượng đã trả hàng
     */
    @ColumnMapping(columnName = "QuantityReturned")
    @SerializedName("QuantityReturned")
    var quantityReturned: Double = 0.0

}
