package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * thông tin điều kiện mua hàng (về số lượng)
 * của khuyến mại
 */
class PromotionQuantityCondition(
        /**
         * khóa chính bảng
         */
        @field:ColumnMapping(columnName = "PromotionQuantityConditionID") @field:SerializedName("PromotionQuantityConditionID") var promotionQuantityConditionID: String? = null,
        /**
         * khóa ngoại đến bảng khuyến mại
         */
        @field:ColumnMapping(columnName = "PromotionID") @field:SerializedName("PromotionID") var promotionID: String? = "",
        /**
         * ID mặt hàng
         */
        @field:ColumnMapping(columnName = "InventoryItemID") @field:SerializedName("InventoryItemID") var inventoryItemID: String? = null,
        /**
         * mã nhóm vật tư hàng hóa
         */
        @field:ColumnMapping(columnName = "InventoryItemCategoryID") @field:SerializedName("InventoryItemCategoryID") var inventoryItemCategoryID: String? = null,
        /**
         * danh sách id các hàng hóa
         */
        @field:ColumnMapping(columnName = "ListInventoryItemIDForModel") @field:SerializedName("ListInventoryItemIDForModel") var listInventoryItemIDForModel: String? = null,
        /**
         * loại điều kiện khuyến mại
         */
        @field:ColumnMapping(columnName = "ConditionType") @field:SerializedName("ConditionType") var conditionType: Int? = null,
        /**
         * số lượng
         */
        @field:ColumnMapping(columnName = "Quantity") @field:SerializedName("Quantity") var quantity: Double? = null,
        /**
         * ngày tạo
         */
        @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
        /**
         * người tạo
         */
        @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
        /**
         * ngày chỉnh sửa
         */
        @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,
        /**
         * người chỉnh sửa
         */
        @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
        /**
         * tên hàng hóa
         */
        @field:ColumnMapping(columnName = "InventoryItemName") @field:SerializedName("InventoryItemName") var inventoryItemName: String? = null,
        /**
         * SKUCode
         */
        @field:ColumnMapping(columnName = "SKUCode") @field:SerializedName("SKUCode") var skuCode: String? = null,
        /**
         * id đơn vị tính
         */
        @field:ColumnMapping(columnName = "UnitID") @field:SerializedName("UnitID") var unitID: String? = null,
        /**
         * Thứ tự sắp xếp
         */
        @field:ColumnMapping(columnName = "SortOrder") @field:SerializedName("SortOrder") var sortOrder: Int? = null,
        /**
         * trạng thái thao tác sửa
         */
        @field:IgnoreColumn
        @field:IEditMode
        var editMode: Int = 0
)
