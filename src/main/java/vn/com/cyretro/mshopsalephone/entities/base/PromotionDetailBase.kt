package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor. Only editMode is
 * a constructor property; the other values are copied once into body properties of the same name,
 * and later writes go to those properties.
 */
class PromotionDetailBase(
        PromotionDetailID: String? = null,
        PromotionID: String? = "",
        PromotionName: String? = null,
        InventoryItemID: String? = null,
        InventoryItemCategoryID: String? = null,
        ListInventoryItemCategoryID: String? = null,
        SKUCode: String? = null,
        UnitPrice: String? = null,
        UnitID: String? = null,
        InventoryItemName: String? = null,
        Quantity: Double? = null,
        Amount: Double? = null,
        DiscountRate: Double? = null,
        DiscountAmount: Double? = null,
        SortOrder: Int? = null,
        CreatedDate: Date? = null,
        CreatedBy: String? = null,
        ModifiedDate: Date? = null,
        ModifiedBy: String? = null,
        PromotionCategoryID: String? = null,
        PromotionCategoryName: String? = null,
        @IgnoreColumn
        @IEditMode
        var editMode: Int = 0
) {
    var PromotionDetailID: String? = PromotionDetailID

    /**
     * Defaults to an empty string, not null, so a detail built without arguments has a non-null
     * PromotionID.
     */
    var PromotionID: String? = PromotionID

    var PromotionName: String? = PromotionName

    var InventoryItemID: String? = InventoryItemID

    var InventoryItemCategoryID: String? = InventoryItemCategoryID

    var ListInventoryItemCategoryID: String? = ListInventoryItemCategoryID

    var SKUCode: String? = SKUCode

    /**
     * Held as text while the quantities and amounts are Double, so arithmetic on it needs a
     * conversion.
     */
    var UnitPrice: String? = UnitPrice

    var UnitID: String? = UnitID

    var InventoryItemName: String? = InventoryItemName

    var Quantity: Double? = Quantity

    var Amount: Double? = Amount

    var DiscountRate: Double? = DiscountRate

    var DiscountAmount: Double? = DiscountAmount

    var SortOrder: Int? = SortOrder

    var CreatedDate: Date? = CreatedDate

    var CreatedBy: String? = CreatedBy

    var ModifiedDate: Date? = ModifiedDate

    var ModifiedBy: String? = ModifiedBy

    var PromotionCategoryID: String? = PromotionCategoryID

    var PromotionCategoryName: String? = PromotionCategoryName

}
