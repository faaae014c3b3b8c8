package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * All parameters are defaulted, which also gives a no-argument constructor; editMode is the only
 * constructor property and starts at 0.
 */
class PromotionQuantityConditionBase(
        promotionQuantityConditionID: String? = null,
        promotionID: String? = "",
        inventoryItemID: String? = null,
        inventoryItemCategoryID: String? = null,
        listInventoryItemIDForModel: String? = null,
        conditionType: Int? = null,
        Quantity: Double? = null,
        createdDate: Date? = null,
        createdBy: String? = null,
        modifiedDate: Date? = null,
        modifiedBy: String? = null,
        inventoryItemName: String? = null,
        skuCode: String? = null,
        unitID: String? = null,
        sortOrder: Int? = null,
        @IgnoreColumn
        @IEditMode
        var editMode: Int = 0
) {
    /**
     * EN Key table
     * VI Key table
     */
    @ColumnMapping(columnName = "PromotionQuantityConditionID")
    @SerializedName("PromotionQuantityConditionID")
    var promotionQuantityConditionID: String? = promotionQuantityConditionID

    /**
     * Defaults to an empty string rather than null, so an instance created with no arguments
     * carries "" here.
     */
    @ColumnMapping(columnName = "PromotionID")
    @SerializedName("PromotionID")
    var promotionID: String? = promotionID

    /**
     * EN Mã hàng hóa vật tư
     * VI Mã hàng hóa vật tư
     */
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = inventoryItemID

    /**
     * EN Mã nhóm hàng hóa
     * VI Mã nhóm hàng hóa
     */
    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = inventoryItemCategoryID

    /**
     * EN Mã hàng hóa chứa trong model
     * VI Mã hàng hóa chứa trong model
     */
    @ColumnMapping(columnName = "ListInventoryItemIDForModel")
    @SerializedName("ListInventoryItemIDForModel")
    var listInventoryItemIDForModel: String? = listInventoryItemIDForModel

    /**
     * EN Loại điều kiện
     * VI Loại điều kiện
     */
    @ColumnMapping(columnName = "ConditionType")
    @SerializedName("ConditionType")
    var conditionType: Int? = conditionType

    /**
     * EN Số lượng
     * VI Số lượng
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double? = Quantity

    /**
     * EN Ngày tạo
     * VI Ngày tạo
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = createdDate

    /**
     * EN Người tạo
     * VI Người tạo
     */
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = createdBy

    /**
     * EN Ngày sửa cuối
     * VI Ngày sửa cuối
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = modifiedDate

    /**
     * EN Người sửa cuối
     * VI Người sửa cuối
     */
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = modifiedBy

    /**
     * These four fields are copied from constructor parameters like the rest and stay null unless
     * passed.
     */
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = inventoryItemName

    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = skuCode

    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = unitID

    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = sortOrder

}
