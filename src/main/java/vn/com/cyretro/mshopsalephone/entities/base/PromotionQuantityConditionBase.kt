package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * All parameters are defaulted, which also gives a no-argument constructor; editMode is the only
 * constructor property and starts at 0.
 */
class PromotionQuantityConditionBase(
        PromotionQuantityConditionID: String? = null,
        PromotionID: String? = "",
        InventoryItemID: String? = null,
        InventoryItemCategoryID: String? = null,
        ListInventoryItemIDForModel: String? = null,
        ConditionType: Int? = null,
        Quantity: Double? = null,
        CreatedDate: Date? = null,
        CreatedBy: String? = null,
        ModifiedDate: Date? = null,
        ModifiedBy: String? = null,
        InventoryItemName: String? = null,
        SKUCode: String? = null,
        UnitID: String? = null,
        SortOrder: Int? = null,
        @IgnoreColumn
        @IEditMode
        var editMode: Int = 0
) {
    /**
     * EN Key table
     * VI Key table
     */
    var PromotionQuantityConditionID: String? = PromotionQuantityConditionID

    /**
     * Defaults to an empty string rather than null, so an instance created with no arguments
     * carries "" here.
     */
    var PromotionID: String? = PromotionID

    /**
     * EN Mã hàng hóa vật tư
     * VI Mã hàng hóa vật tư
     */
    var InventoryItemID: String? = InventoryItemID

    /**
     * EN Mã nhóm hàng hóa
     * VI Mã nhóm hàng hóa
     */
    var InventoryItemCategoryID: String? = InventoryItemCategoryID

    /**
     * EN Mã hàng hóa chứa trong model
     * VI Mã hàng hóa chứa trong model
     */
    var ListInventoryItemIDForModel: String? = ListInventoryItemIDForModel

    /**
     * EN Loại điều kiện
     * VI Loại điều kiện
     */
    var ConditionType: Int? = ConditionType

    /**
     * EN Số lượng
     * VI Số lượng
     */
    var Quantity: Double? = Quantity

    /**
     * EN Ngày tạo
     * VI Ngày tạo
     */
    var CreatedDate: Date? = CreatedDate

    /**
     * EN Người tạo
     * VI Người tạo
     */
    var CreatedBy: String? = CreatedBy

    /**
     * EN Ngày sửa cuối
     * VI Ngày sửa cuối
     */
    var ModifiedDate: Date? = ModifiedDate

    /**
     * EN Người sửa cuối
     * VI Người sửa cuối
     */
    var ModifiedBy: String? = ModifiedBy

    /**
     * These four fields are copied from constructor parameters like the rest and stay null unless
     * passed.
     */
    var InventoryItemName: String? = InventoryItemName

    var SKUCode: String? = SKUCode

    var UnitID: String? = UnitID

    var SortOrder: Int? = SortOrder

}
