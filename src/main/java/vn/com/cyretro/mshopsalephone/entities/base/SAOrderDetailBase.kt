package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Every field is nullable with no default, so a fresh row has null quantity, price and amounts.
 * Null-check them before any arithmetic.
 */
class SAOrderDetailBase {
    var OrderDetailID: String? = null
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null
    var OrderID: String? = null
    var ChannelItemId: String? = null
    /**
     * This is a String here, not an Int as in SaleChannelBase. If sorted, values compare as text,
     * so "10" comes before "9".
     */
    var SortOrder: String? = null
    var InventoryItemID: String? = null
    var InventoryItemCategoryID: String? = null
    var InventoryItemType: Int? = null
    var InventoryItemName: String? = null
    var UnitID: String? = null
    var Quantity: Double? = null
    var UnitPrice: Double? = null
    var DiscountRate: Double? = null
    var DiscountAmount: Double? = null
    var Amount: Double? = null
    var Serials: String? = null
    var LotNo: String? = null
    var ConvertRate: Double? = null
    var UnitName: String? = null
    var ParentID: String? = null
    var ExpiryDate: Date? = null
    var SAPromotionID: String? = null
    var PromotionName: String? = null
    var SKUCode: String? = null
    var ManageType: Int? = null
    var PictureID: String? = null
    var PictureType: Int? = null
    var FileType: Int? = null
    var Extension: String? = null
    var CustomData: String? = null
    var UnitItemID: String? = null
    var LotID: String? = null
    var LotDetailID: String? = null

    //region Non-Businesses, NonDatabase
    @IgnoreColumn
    @IEditMode
    var editMode = 0
    //endregion
}
