/*
 * Holds one promotion detail record. Each property carries the same name twice: once as a database
 * column through ColumnMapping and once as a Gson JSON key through SerializedName, so one object
 * can move between a row and a JSON payload. The constructor parameters are plain values that are
 * copied into the annotated body properties. Only editMode is declared in the constructor itself,
 * and it is marked IgnoreColumn and IEditMode. Every field is nullable and defaults to null,
 * except promotionID, which defaults to an empty string, and editMode, which defaults to 0.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * Any subset of arguments can be given by name; for example PromotionDetailBase(promotionID =
 * "P1", Quantity = 2.0) leaves every other column null and editMode at 0.
 */
class PromotionDetailBase(
        promotionDetailID: String? = null,
        promotionID: String? = "",
        promotionName: String? = null,
        inventoryItemID: String? = null,
        inventoryItemCategoryID: String? = null,
        listInventoryItemCategoryID: String? = null,
        skuCode: String? = null,
        unitPrice: String? = null,
        unitID: String? = null,
        inventoryItemName: String? = null,
        Quantity: Double? = null,
        amount: Double? = null,
        discountRate: Double? = null,
        discountAmount: Double? = null,
        sortOrder: Int? = null,
        createdDate: Date? = null,
        createdBy: String? = null,
        modifiedDate: Date? = null,
        modifiedBy: String? = null,
        promotionCategoryID: String? = null,
        promotionCategoryName: String? = null,
        @IgnoreColumn
        @IEditMode
        var editMode: Int = 0
) {
    /**
     * Row key; the class sets it only from the constructor value, which defaults to null.
     */
    @ColumnMapping(columnName = "PromotionDetailID")
    @SerializedName("PromotionDetailID")
    var promotionDetailID: String? = promotionDetailID

    @ColumnMapping(columnName = "PromotionID")
    @SerializedName("PromotionID")
    var promotionID: String? = promotionID

    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = promotionName

    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = inventoryItemID

    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = inventoryItemCategoryID

    @ColumnMapping(columnName = "ListInventoryItemCategoryID")
    @SerializedName("ListInventoryItemCategoryID")
    var listInventoryItemCategoryID: String? = listInventoryItemCategoryID

    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = skuCode

    /**
     * Unit price is kept as a String, unlike amount, discountRate and discountAmount, which are
     * Double, so a caller needs to parse it before doing arithmetic.
     */
    @ColumnMapping(columnName = "UnitPrice")
    @SerializedName("UnitPrice")
    var unitPrice: String? = unitPrice

    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = unitID

    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = inventoryItemName

    /**
     * The constructor parameter is spelled Quantity with a capital Q, so named-argument calls must
     * use that spelling even though the property is quantity.
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double? = Quantity

    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = amount

    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double? = discountRate

    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = discountAmount

    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int? = sortOrder

    /**
     * Created and modified times are Date values, and their JSON form follows the date settings of
     * whichever Gson instance serializes this object.
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = createdDate

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = createdBy

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = modifiedDate

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = modifiedBy

    /**
     * Category ID and name are separate columns, so nothing here keeps promotionCategoryName in
     * step when promotionCategoryID changes.
     */
    @ColumnMapping(columnName = "PromotionCategoryID")
    @SerializedName("PromotionCategoryID")
    var promotionCategoryID: String? = promotionCategoryID

    @ColumnMapping(columnName = "PromotionCategoryName")
    @SerializedName("PromotionCategoryName")
    var promotionCategoryName: String? = promotionCategoryName

}
