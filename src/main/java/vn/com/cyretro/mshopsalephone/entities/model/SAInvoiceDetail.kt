/*
 * Models one invoice line that is stored through column mappings, sent as JSON through Gson names
 * and passed between Android components as a Parcelable. Its promotion helpers all work on the
 * same six fields: promotionID, promotionName, promotionCode, promotionType, discountRate and
 * discountAmount. updatePromotion fills them from a programme and computes the discount,
 * updatePromotionData copies them from another line, and removePromotion resets them.
 * isUsePromotionFromBE and isUseCustomPromotion read these fields to tell a programme from a
 * manual discount. The sameData extension matches two lines on item, unit, lot and expiry only.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.ColumnMapping
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.enums.PromotionType
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * One line of an invoice (SAInvoiceDetail table, see SAInvoiceDetailBase) with the item data the
 * sale screens and the printers show (model, colour, size, weight, lot). convertRate is the table's
 * RateConvert column.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class SAInvoiceDetail() : Parcelable {
    @ColumnMapping(columnName = "ExpiryDate")
    @SerializedName("ExpiryDate")
    var expiryDate: Date? = null

    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null

    /**
     * updatePromotion multiplies this price by quantity to get the line amount it discounts, and
     * by the gift quantity to get a buy-M-get-N discount.
     */
    @ColumnMapping(columnName = "UnitPrice")
    @SerializedName("UnitPrice")
    var unitPrice: Double = 0.0

    @ColumnMapping(columnName = "RefDetailID")
    @SerializedName("RefDetailID")
    var refDetailID: String? = null

    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = ""

    /**
     * Defaults to 1. It is one of the keys sameData compares, and as a non-null Int it never
     * equals the null that a missing line yields.
     */
    @ColumnMapping(columnName = "RefDetailType")
    @SerializedName("RefDetailType")
    var refDetailType: Int = 1

    @ColumnMapping(columnName = "UnitPriceOriginal")
    @SerializedName("UnitPriceOriginal")
    var unitPriceOriginal: Double? = null

    @ColumnMapping(columnName = "RateConvert")
    @SerializedName("RateConvert")
    var convertRate: Double = 0.0

    /**
     * A new line counts one unit. The fixed-amount branch of updatePromotion takes the absolute
     * value of quantity, so the per-unit discount is scaled by the unit count whatever the sign.
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double = 1.0

    /**
     * updatePromotion does not read this field; it derives the line amount from unitPrice and
     * quantity instead.
     */
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double = 0.0

    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0

    @ColumnMapping(columnName = "ManageType")
    @SerializedName("ManageType")
    var manageType: Int? = null

    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID: String? = null

    @ColumnMapping(columnName = "LotDetailID")
    @SerializedName("LotDetailID")
    var lotDetailID: String? = null

    @ColumnMapping(columnName = "Size")
    @SerializedName("Size")
    var size: String? = null

    @ColumnMapping(columnName = "ModelID")
    @SerializedName("ModelID")
    var modelID: String? = null

    @ColumnMapping(columnName = "AllocationAmount")
    @SerializedName("AllocationAmount")
    var allocationAmount: Double = 0.0

    /**
     * editMode carries IgnoreColumn and no ColumnMapping, so it has no column name here. Gson
     * still reads and writes it under EditMode, and it is parcelled like every other field.
     */
    @IEditMode
    @IgnoreColumn
    @SerializedName("EditMode")
    var editMode: Int = 0

    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null

    @ColumnMapping(columnName = "PromotionID")
    @SerializedName("PromotionID")
    var promotionID: String? = null

    @ColumnMapping(columnName = "PromotionName")
    @SerializedName("PromotionName")
    var promotionName: String? = null

    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null

    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = ""

    /**
     * A percentage: updatePromotion divides it by 100, so 10 means a tenth of the line amount.
     */
    @ColumnMapping(columnName = "DiscountRate")
    @SerializedName("DiscountRate")
    var discountRate: Double = 0.0

    /**
     * Holds the money taken off the whole line, not per unit. Each branch of updatePromotion
     * scales by quantity or by gift quantity before storing it.
     */
    @ColumnMapping(columnName = "DiscountAmount")
    @SerializedName("DiscountAmount")
    var discountAmount: Double = 0.0

    @ColumnMapping(columnName = "Color")
    @SerializedName("Color")
    var color: String? = null

    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = null

    @ColumnMapping(columnName = "InventoryItemType")
    @SerializedName("InventoryItemType")
    var inventoryItemType: Int = 0

    @ColumnMapping(columnName = "Serials")
    @SerializedName("Serials")
    var serials: String? = null

    @ColumnMapping(columnName = "ColourCode")
    @SerializedName("ColourCode")
    var colourCode: String? = null

    @ColumnMapping(columnName = "QuantityReturned")
    @SerializedName("QuantityReturned")
    var quantityReturned: Double = 0.0

    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null

    @ColumnMapping(columnName = "ItemCategoryName")
    @SerializedName("ItemCategoryName")
    var itemCategoryName: String? = null

    @ColumnMapping(columnName = "ModelName")
    @SerializedName("ModelName")
    var modelName: String? = null

    @ColumnMapping(columnName = "ModelSKUCode")
    @SerializedName("ModelSKUCode")
    var modelSKUCode: String? = null

    @ColumnMapping(columnName = "ItemColor")
    @SerializedName("ItemColor")
    var itemColor: String? = null

    @ColumnMapping(columnName = "ItemColourCode")
    @SerializedName("ItemColourCode")
    var itemColourCode: String? = null

    @ColumnMapping(columnName = "ItemSize")
    @SerializedName("ItemSize")
    var itemSize: String? = null

    @ColumnMapping(columnName = "ItemWeight")
    @SerializedName("ItemWeight")
    var itemWeight: Double? = null

    @ColumnMapping(columnName = "LotNo")
    @SerializedName("LotNo")
    var lotNo: String? = null

    @ColumnMapping(columnName = "ReturnQuantity")
    @SerializedName("ReturnQuantity")
    var returnQuantity: Double = 0.0

    @ColumnMapping(columnName = "OldRefDetailID")
    @SerializedName("OldRefDetailID")
    var oldRefDetailID: String? = null

    @ColumnMapping(columnName = "PromotionCode")
    @SerializedName("PromotionCode")
    var promotionCode: String? = null

    @ColumnMapping(columnName = "PromotionType")
    @SerializedName("PromotionType")
    var promotionType: Int? = null

    @ColumnMapping(columnName = "RemainQuantity")
    @SerializedName("RemainQuantity")
    var remainQuantity: Double? = null

    @ColumnMapping(columnName = "InventoryItemNameHash")
    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash: String? = null

    @ColumnMapping(columnName = "PictureID")
    @SerializedName("PictureID")
    var pictureID: String? = null

    @ColumnMapping(columnName = "PictureType")
    @SerializedName("PictureType")
    var pictureType: Int? = null

    @ColumnMapping(columnName = "Extension")
    @SerializedName("Extension")
    var extension: String? = null

    /** The spelling some callers use for [skuCode]. */
    var sKUCode: String?
        get() = skuCode
        set(value) {
            skuCode = value
        }

    /** True for a top-level line (not a component of a combo). */
    fun hasNoParentID(): Boolean {
        // Null and empty both count as no parent.
        return parentID.isNullOrEmpty()
    }

    /**
     * True when the line carries a promotion programme or a manual discount.
     */
    fun hasApplyPromotion(): Boolean {
        return isUsePromotionFromBE() || isUseCustomPromotion()
    }

    /**
     * A manual discount (rate above 0 or a non-zero amount) counts only when no programme is set.
     */
    fun isUseCustomPromotion(): Boolean {
        // Example: with promotionID "P1" and discountRate 10 this returns false, because a
        // programme takes precedence. With promotionID null and discountAmount -5 it returns true,
        // since any non-zero amount counts.
        return !isUsePromotionFromBE() && ((discountRate ?: 0.0) > 0.0 || (discountAmount ?: 0.0) != 0.0)
    }

    /** True when a promotion programme is set on the line. */
    fun isUsePromotionFromBE(): Boolean {
        // Only promotionID decides; a name or type without an ID does not count as a programme.
        return !promotionID.isNullOrEmpty()
    }

    /** Clears the programme and the discount of the line. */
    fun removePromotion() {
        // The pricing fields (unitPrice, quantity and amount) are left as they are; only the six
        // promotion fields change.
        promotionID = null
        promotionName = null
        promotionCode = null
        promotionType = null
        discountRate = 0.0
        discountAmount = 0.0
    }

    /**
     * Copies the programme and the discount of another line; a null line clears them.
     */
    fun updatePromotionData(item: SAInvoiceDetail?) {
        promotionID = item?.promotionID
        // The programme name is trimmed when copied, while the code, type and discounts are copied
        // unchanged.
        promotionName = item?.promotionName?.trim()
        promotionCode = item?.promotionCode
        promotionType = item?.promotionType
        discountRate = item?.discountRate ?: 0.0
        discountAmount = item?.discountAmount ?: 0.0
    }

    /**
     * Applies a programme line to this invoice line: a buy-M-get-N programme gives [giftQuantity]
     * units free, a rate discounts that share of the line amount, otherwise the programme's amount
     * per unit is taken off (at most the line amount). Returns false, with the promotion removed,
     * when nothing is left to discount.
     */
    fun updatePromotion(promotionDetail: PromotionDetail?, giftQuantity: Double): Boolean {
        // Both the programme line and its promotion must be present; if either is missing, any
        // promotion already on the line is cleared.
        val promotion = promotionDetail?.promotion
        if (promotionDetail == null || promotion == null) {
            removePromotion()
            return false
        }
        promotionID = promotion.promotionID
        promotionName = promotion.promotionName?.trim()
        // Unlike updatePromotionData, this path always clears promotionCode rather than taking a
        // code from the programme.
        promotionCode = null
        promotionType = promotion.promotionType
        // With unitPrice 100 and quantity 3, the line amount is 300, the figure used in the
        // examples below.
        val lineAmount = unitPrice * quantity
        val rate = promotionDetail.discountRate ?: 0.0
        // The buy-M-get-N case is checked first, so for such a programme any rate on the programme
        // line is ignored. Example: giftQuantity 1 at unitPrice 100 gives discountAmount 100.
        if (PromotionType.fromValue(promotion.promotionType) == PromotionType.BUY_M_GET_N) {
            discountRate = 0.0
            discountAmount = giftQuantity * unitPrice
        } else if (rate > 0.0) {
            discountRate = rate
            // Example: rate 10 gives discountRate 10 and discountAmount 300 * 10 / 100 = 30. The
            // result keeps the sign of the line amount.
            discountAmount = lineAmount * rate / 100
        } else {
            discountRate = 0.0
            // Example: 50 per unit at quantity 3 gives min(150, 300) = 150, and 200 per unit gives
            // min(600, 300) = 300, so the discount never exceeds the line amount in absolute
            // terms.
            discountAmount = minOf((promotionDetail.discountAmount ?: 0.0) * Math.abs(quantity), Math.abs(lineAmount))
        }
        // A zero result, such as giftQuantity 0 or a programme line with no rate and no amount,
        // applies nothing. The programme fields set above are then cleared again and false is
        // returned.
        if ((discountRate ?: 0.0) == 0.0 && (discountAmount ?: 0.0) == 0.0) {
            removePromotion()
            return false
        }
        return true
    }


    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // readValue takes a class loader for the values it rebuilds from the stream, such as the
        // serialized dates; this class's own loader is passed.
        val loader = SAInvoiceDetail::class.java.classLoader
        expiryDate = parcel.readValue(loader) as Date?
        unitName = parcel.readValue(loader) as String?
        unitPrice = parcel.readValue(loader) as Double
        refDetailID = parcel.readValue(loader) as String?
        refID = parcel.readValue(loader) as String?
        refDetailType = parcel.readValue(loader) as Int
        unitPriceOriginal = parcel.readValue(loader) as Double?
        convertRate = parcel.readValue(loader) as Double
        quantity = parcel.readValue(loader) as Double
        amount = parcel.readValue(loader) as Double
        sortOrder = parcel.readValue(loader) as Int
        manageType = parcel.readValue(loader) as Int?
        lotID = parcel.readValue(loader) as String?
        lotDetailID = parcel.readValue(loader) as String?
        size = parcel.readValue(loader) as String?
        modelID = parcel.readValue(loader) as String?
        allocationAmount = parcel.readValue(loader) as Double
        editMode = parcel.readValue(loader) as Int
        parentID = parcel.readValue(loader) as String?
        promotionID = parcel.readValue(loader) as String?
        promotionName = parcel.readValue(loader) as String?
        inventoryItemName = parcel.readValue(loader) as String?
        createdBy = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        modifiedBy = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        unitID = parcel.readValue(loader) as String?
        inventoryItemID = parcel.readValue(loader) as String?
        discountRate = parcel.readValue(loader) as Double
        discountAmount = parcel.readValue(loader) as Double
        color = parcel.readValue(loader) as String?
        skuCode = parcel.readValue(loader) as String?
        inventoryItemType = parcel.readValue(loader) as Int
        serials = parcel.readValue(loader) as String?
        colourCode = parcel.readValue(loader) as String?
        quantityReturned = parcel.readValue(loader) as Double
        inventoryItemCategoryID = parcel.readValue(loader) as String?
        itemCategoryName = parcel.readValue(loader) as String?
        modelName = parcel.readValue(loader) as String?
        modelSKUCode = parcel.readValue(loader) as String?
        itemColor = parcel.readValue(loader) as String?
        itemColourCode = parcel.readValue(loader) as String?
        itemSize = parcel.readValue(loader) as String?
        itemWeight = parcel.readValue(loader) as Double?
        lotNo = parcel.readValue(loader) as String?
        returnQuantity = parcel.readValue(loader) as Double
        oldRefDetailID = parcel.readValue(loader) as String?
        promotionCode = parcel.readValue(loader) as String?
        promotionType = parcel.readValue(loader) as Int?
        remainQuantity = parcel.readValue(loader) as Double?
        inventoryItemNameHash = parcel.readValue(loader) as String?
        pictureID = parcel.readValue(loader) as String?
        pictureType = parcel.readValue(loader) as Int?
        extension = parcel.readValue(loader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags each value with its type, so nulls, Strings, boxed numbers and the
        // serializable dates all go through one call, and readValue returns them as the same
        // types.
        parcel.writeValue(expiryDate)
        parcel.writeValue(unitName)
        parcel.writeValue(unitPrice)
        parcel.writeValue(refDetailID)
        parcel.writeValue(refID)
        parcel.writeValue(refDetailType)
        parcel.writeValue(unitPriceOriginal)
        parcel.writeValue(convertRate)
        parcel.writeValue(quantity)
        parcel.writeValue(amount)
        parcel.writeValue(sortOrder)
        parcel.writeValue(manageType)
        parcel.writeValue(lotID)
        parcel.writeValue(lotDetailID)
        parcel.writeValue(size)
        parcel.writeValue(modelID)
        parcel.writeValue(allocationAmount)
        parcel.writeValue(editMode)
        parcel.writeValue(parentID)
        parcel.writeValue(promotionID)
        parcel.writeValue(promotionName)
        parcel.writeValue(inventoryItemName)
        parcel.writeValue(createdBy)
        parcel.writeValue(createdDate)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(unitID)
        parcel.writeValue(inventoryItemID)
        parcel.writeValue(discountRate)
        parcel.writeValue(discountAmount)
        parcel.writeValue(color)
        parcel.writeValue(skuCode)
        parcel.writeValue(inventoryItemType)
        parcel.writeValue(serials)
        parcel.writeValue(colourCode)
        parcel.writeValue(quantityReturned)
        parcel.writeValue(inventoryItemCategoryID)
        parcel.writeValue(itemCategoryName)
        parcel.writeValue(modelName)
        parcel.writeValue(modelSKUCode)
        parcel.writeValue(itemColor)
        parcel.writeValue(itemColourCode)
        parcel.writeValue(itemSize)
        parcel.writeValue(itemWeight)
        parcel.writeValue(lotNo)
        parcel.writeValue(returnQuantity)
        parcel.writeValue(oldRefDetailID)
        parcel.writeValue(promotionCode)
        parcel.writeValue(promotionType)
        parcel.writeValue(remainQuantity)
        parcel.writeValue(inventoryItemNameHash)
        parcel.writeValue(pictureID)
        parcel.writeValue(pictureType)
        parcel.writeValue(extension)
    }

    /**
     * 0 declares that the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the CREATOR member that Parcelable requires;
     * createFromParcel hands the parcel to the secondary constructor.
     */
    companion object CREATOR : Parcelable.Creator<SAInvoiceDetail> {
        override fun createFromParcel(parcel: Parcel): SAInvoiceDetail {
            return SAInvoiceDetail(parcel)
        }

        override fun newArray(size: Int): Array<SAInvoiceDetail?> {
            return arrayOfNulls(size)
        }
    }
}




/**
 * Two lines match when item, detail type, unit, lot, lot detail and expiry date are all equal;
 * quantity, price and promotion are not compared. A null item never matches, because the non-null
 * refDetailType (for example 1) is compared with null.
 */
fun SAInvoiceDetail.sameData(item: SAInvoiceDetail?): Boolean {
    return this.inventoryItemID == item?.inventoryItemID && this.refDetailType == item?.refDetailType && this.unitID == item?.unitID
            && this.lotID == item?.lotID && this.lotDetailID == item?.lotDetailID && this.expiryDate == item?.expiryDate
}
