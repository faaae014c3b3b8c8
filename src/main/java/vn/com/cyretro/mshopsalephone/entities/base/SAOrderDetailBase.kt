/*
 * Holds one line of an order as a mutable record with no methods, covering item, unit, price,
 * discount, lot, picture and promotion fields. Each field has a ColumnMapping column name that
 * matches its Gson SerializedName key. Every business field is nullable and starts at null, so an
 * absent value stays null rather than zero. Only editMode lacks these two annotations.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SAOrderDetailBase {
    @ColumnMapping(columnName = "OrderDetailID")
    @SerializedName("OrderDetailID")
    var orderDetailID: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    /**
     * Lines of one order share this orderID, which uses the same column and key name as
     * SAOrderCouponBase.
     */
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null
    @ColumnMapping(columnName = "ChannelItemId")
    @SerializedName("ChannelItemId")
    var channelItemId: String? = null
    /**
     * sortOrder is a String here, unlike the Int in SaleChannelBase, so ordering by this field
     * compares text and "10" comes before "9".
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: String? = null
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null
    @ColumnMapping(columnName = "InventoryItemType")
    @SerializedName("InventoryItemType")
    var inventoryItemType: Int? = null
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null
    /**
     * quantity, unitPrice, discountRate, discountAmount and amount are stored side by side, and
     * nothing here derives amount. Setting quantity 2 and unitPrice 50000 leaves amount unchanged
     * until other code writes it.
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double? = null
    @ColumnMapping(columnName = "UnitPrice")
    @SerializedName("UnitPrice")
    var unitPrice: Double? = null
    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double? = null
    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double? = null
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = null
    /**
     * serials is a single string, separate from the SerialDetailBase records, and this class does
     * not keep it in step with them.
     */
    @ColumnMapping(columnName = "Serials")
    @SerializedName("Serials")
    var serials: String? = null
    @ColumnMapping(columnName = "LotNo")
    @SerializedName("LotNo")
    var lotNo: String? = null
    @ColumnMapping(columnName = "ConvertRate")
    @SerializedName("ConvertRate")
    var convertRate: Double? = null
    /**
     * unitName is stored next to unitID and is not looked up from it here.
     */
    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null
    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null
    @ColumnMapping(columnName = "ExpiryDate")
    @SerializedName("ExpiryDate")
    var expiryDate: Date? = null
    @ColumnMapping(columnName = "SAPromotionID")
    @SerializedName("SAPromotionID")
    var sAPromotionID: String? = null
    /**
     * Like unitName, promotionName is held beside sAPromotionID, and this class enforces no link
     * between them.
     */
    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null
    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = null
    @ColumnMapping(columnName = "ManageType")
    @SerializedName("ManageType")
    var manageType: Int? = null
    @ColumnMapping(columnName = "PictureID")
    @SerializedName("PictureID")
    var pictureID: String? = null
    @ColumnMapping(columnName = "PictureType")
    @SerializedName("PictureType")
    var pictureType: Int? = null
    @ColumnMapping(columnName = "FileType")
    @SerializedName("FileType")
    var fileType: Int? = null
    @ColumnMapping(columnName = "Extension")
    @SerializedName("Extension")
    var extension: String? = null
    @ColumnMapping(columnName = "CustomData")
    @SerializedName("CustomData")
    var customData: String? = null
    @ColumnMapping(columnName = "UnitItemID")
    @SerializedName("UnitItemID")
    var unitItemID: String? = null
    /**
     * lotNo, lotID and lotDetailID are three independent fields, and nothing here checks that they
     * refer to the same lot.
     */
    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID: String? = null
    @ColumnMapping(columnName = "LotDetailID")
    @SerializedName("LotDetailID")
    var lotDetailID: String? = null

    //region Non-Businesses, NonDatabase
    @IgnoreColumn
    @IEditMode
    var editMode = 0
    //endregion
}
