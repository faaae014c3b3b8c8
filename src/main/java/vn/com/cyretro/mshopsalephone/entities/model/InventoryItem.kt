/*
 * Holds one inventory item's stored columns together with the sale, unit, combo and display state
 * that callers set, and lets it cross Android component boundaries as a Parcelable. Each mapped
 * property carries its own column name and its own Gson key, while the fields marked @IgnoreColumn
 * carry no column name. writeToParcel stores every property through Parcel.writeValue, which puts
 * a type tag before each value. The Parcel constructor, reached through CREATOR, reads them back
 * with readValue and a cast. The writer and reader share nothing but the properties and their
 * sequence, so a field added to one must be added to the other at the same position.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.ColumnMapping
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * An inventory item (InventoryItem table, see InventoryItemBase) as the item lists, the sale screens
 * and the API use it, with the sale fields the screens fill in (unit, quantity, price, combo data).
 * Open: InventoryItemSale builds on it.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
open class InventoryItem() : Parcelable {
    /**
     * Nullable strings like this one start as null. A parcel round trip keeps null, because
     * writeValue records a null tag and readValue returns null for it.
     */
    @ColumnMapping(columnName = "Barcode")
    @SerializedName("Barcode")
    var barcode: String? = null

    @ColumnMapping(columnName = "Color")
    @SerializedName("Color")
    var color: String? = null

    @ColumnMapping(columnName = "ColourCode")
    @SerializedName("ColourCode")
    var colourCode: String? = null

    /**
     * Non-null Doubles start at 0.0. Gson calls the no-argument primary constructor, so a JSON
     * object without "CostPrice" leaves 0.0 here rather than null.
     */
    @ColumnMapping(columnName = "CostPrice")
    @SerializedName("CostPrice")
    var costPrice: Double = 0.0

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    /**
     * Parcel has no native tag for java.util.Date, so writeValue stores it as a Serializable, and
     * readValue returns a newly deserialized Date.
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "DateOfNewArrival")
    @SerializedName("DateOfNewArrival")
    var dateOfNewArrival: Date? = null

    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null

    @IEditMode
    @IgnoreColumn
    @SerializedName("EditMode")
    var editMode: Int = 0

    /**
     * Dimensions and weight are nullable Doubles, so null ("not set") stays distinct from 0.0
     * through both JSON and the parcel.
     */
    @ColumnMapping(columnName = "Height")
    @SerializedName("Height")
    var height: Double? = null

    @ColumnMapping(columnName = "ImportDate")
    @SerializedName("ImportDate")
    var importDate: Date? = null

    @ColumnMapping(columnName = "InventoryItemCategoryID")
    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null

    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    @ColumnMapping(columnName = "InventoryItemNameHash")
    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash: String? = null

    @ColumnMapping(columnName = "InventoryItemNameNoAccent")
    @SerializedName("InventoryItemNameNoAccent")
    var inventoryItemNameNoAccent: String? = null

    @ColumnMapping(columnName = "IsPrintedStamp")
    @SerializedName("IsPrintedStamp")
    var isPrintedStamp: Boolean = false

    @ColumnMapping(columnName = "Length")
    @SerializedName("Length")
    var length: Double? = null

    @ColumnMapping(columnName = "Material")
    @SerializedName("Material")
    var material: String? = null

    @ColumnMapping(columnName = "MaximumStock")
    @SerializedName("MaximumStock")
    var maximumStock: Double = 0.0

    @ColumnMapping(columnName = "MinimumStock")
    @SerializedName("MinimumStock")
    var minimumStock: Double = 0.0

    @ColumnMapping(columnName = "ModelPrice")
    @SerializedName("ModelPrice")
    var modelPrice: Double = 0.0

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "ParentID")
    @SerializedName("ParentID")
    var parentID: String? = null

    @ColumnMapping(columnName = "PictureID")
    @SerializedName("PictureID")
    var pictureID: String? = null

    @ColumnMapping(columnName = "PictureType")
    @SerializedName("PictureType")
    var pictureType: Int = 0

    @ColumnMapping(columnName = "SKUCode")
    @SerializedName("SKUCode")
    var skuCode: String? = null

    @ColumnMapping(columnName = "SaleQuantity")
    @SerializedName("SaleQuantity")
    var saleQuantity: Double = 0.0

    @ColumnMapping(columnName = "SellBeforeDay")
    @SerializedName("SellBeforeDay")
    var sellBeforeDay: Double? = null

    @ColumnMapping(columnName = "ShowLocation")
    @SerializedName("ShowLocation")
    var showLocation: String? = null

    @ColumnMapping(columnName = "Size")
    @SerializedName("Size")
    var size: String? = null

    @ColumnMapping(columnName = "StockLocation")
    @SerializedName("StockLocation")
    var stockLocation: String? = null

    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID: String? = null

    @ColumnMapping(columnName = "UnitPrice")
    @SerializedName("UnitPrice")
    var unitPrice: Double = 0.0

    @ColumnMapping(columnName = "Weight")
    @SerializedName("Weight")
    var weight: Double? = null

    @ColumnMapping(columnName = "Width")
    @SerializedName("Width")
    var width: Double? = null

    /**
     * Name, abbreviation and branch start as "" instead of null, so a new item, or one parsed from
     * JSON lacking these keys, has "" here. An explicit JSON null still stores null, since the
     * type allows it.
     */
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = ""

    @ColumnMapping(columnName = "InventoryItemNameAbbr")
    @SerializedName("InventoryItemNameAbbr")
    var inventoryItemNameAbbr: String? = ""

    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = ""

    /**
     * A new item starts as type 1 with showInMenu, inactive and isInventoryItem all true. These
     * values, not 0 or false, remain whenever Gson finds no key for them.
     */
    @ColumnMapping(columnName = "InventoryItemType")
    @SerializedName("InventoryItemType")
    var inventoryItemType: Int = 1

    @ColumnMapping(columnName = "ShowInMenu")
    @SerializedName("ShowInMenu")
    var showInMenu: Boolean = true

    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = true

    @ColumnMapping(columnName = "IsInventoryItem")
    @SerializedName("IsInventoryItem")
    var isInventoryItem: Boolean = true

    /**
     * Nullable Ints that start at 0. They can still hold null once JSON or a parcel supplies null.
     */
    @ColumnMapping(columnName = "ManageType")
    @SerializedName("ManageType")
    var manageType: Int? = 0

    @ColumnMapping(columnName = "SellBeforeType")
    @SerializedName("SellBeforeType")
    var sellBeforeType: Int? = 0

    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName: String? = null

    @ColumnMapping(columnName = "UnitConvertID")
    @SerializedName("UnitConvertID")
    var unitConvertID: String? = null

    /**
     * The nested conversion object goes into the same parcel. writeValue chooses how to store it
     * from its runtime type, and readValue needs the class loader to find its class again.
     */
    @ColumnMapping(columnName = "UnitConvert")
    @SerializedName("UnitConvert")
    var unitConvert: UnitConvert? = null

    @ColumnMapping(columnName = "ConvertRate")
    @SerializedName("ConvertRate")
    var convertRate: Double? = null

    @ColumnMapping(columnName = "IsSaleUnit")
    @SerializedName("IsSaleUnit")
    var isSaleUnit: Boolean = false

    @ColumnMapping(columnName = "SaleUnitID")
    @SerializedName("SaleUnitID")
    var saleUnitID: String? = null

    @ColumnMapping(columnName = "SaleUnitName")
    @SerializedName("SaleUnitName")
    var saleUnitName: String? = null

    @ColumnMapping(columnName = "SalePrice")
    @SerializedName("SalePrice")
    var salePrice: Double? = null

    @ColumnMapping(columnName = "UnitPriceOriginal")
    @SerializedName("UnitPriceOriginal")
    var unitPriceOriginal: Double? = null

    @ColumnMapping(columnName = "MaxChildPrice")
    @SerializedName("MaxChildPrice")
    var maxChildPrice: Double = 0.0

    @ColumnMapping(columnName = "MinChildPrice")
    @SerializedName("MinChildPrice")
    var minChildPrice: Double = 0.0

    /**
     * quantity is nullable while quantityPurchase is not. Readers of quantity must handle null,
     * whereas quantityPurchase reads 0.0 when never set.
     */
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity: Double? = null

    @ColumnMapping(columnName = "QuantityPurchase")
    @SerializedName("QuantityPurchase")
    var quantityPurchase: Double = 0.0

    @ColumnMapping(columnName = "QuantityInCombo")
    @SerializedName("QuantityInCombo")
    var quantityInCombo: Double? = null

    @ColumnMapping(columnName = "ComponentID")
    @SerializedName("ComponentID")
    var componentID: Int? = null

    @ColumnMapping(columnName = "ItemCategoryName")
    @SerializedName("ItemCategoryName")
    var itemCategoryName: String? = null

    @ColumnMapping(columnName = "ParentItemName")
    @SerializedName("ParentItemName")
    var parentItemName: String? = null

    @ColumnMapping(columnName = "ParentSKUCode")
    @SerializedName("ParentSKUCode")
    var parentSKUCode: String? = null

    @ColumnMapping(columnName = "FileType")
    @SerializedName("FileType")
    var fileType: Int? = null

    @ColumnMapping(columnName = "Extension")
    @SerializedName("Extension")
    var extension: String? = null

    @ColumnMapping(columnName = "ModelInventoryItemName")
    @SerializedName("ModelInventoryItemName")
    var modelInventoryItemName: String? = null

    @ColumnMapping(columnName = "ModelPictureID")
    @SerializedName("ModelPictureID")
    var modelPictureID: String? = null

    @ColumnMapping(columnName = "ModelFileType")
    @SerializedName("ModelFileType")
    var modelFileType: Int? = null

    @ColumnMapping(columnName = "ModelExtension")
    @SerializedName("ModelExtension")
    var modelExtension: String? = null

    @ColumnMapping(columnName = "ModelSize")
    @SerializedName("ModelSize")
    var modelSize: String? = null

    @IgnoreColumn
    var selected: Boolean = false

    @ColumnMapping(columnName = "ChildCount")
    @SerializedName("ChildCount")
    var childCount: Int = 0

    /**
     * Like selected, it has no column name, and Gson uses the field name "isEScaleItem" as its
     * key. It starts as false.
     */
    @IgnoreColumn
    var isEScaleItem: Boolean = false

    /**
     * How many unit conversions the item has; null when the query did not count them.
     */
    @IgnoreColumn
    var countUnitConvert: Int? = null

    /** Set when a running promotion applies to the item. */
    @IgnoreColumn
    var isPromotionItem: Boolean = false

    /**
     * Unlike Promotion.priority, which is a nullable column, this is a non-null Int with no column
     * name that starts at 0.
     */
    @IgnoreColumn
    var priority: Int = 0

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // readValue uses this loader to look up classes it must rebuild, such as the UnitConvert
        // object.
        val loader = InventoryItem::class.java.classLoader
        // Each read must sit at the same position as its write. Two String fields read out of
        // order swap silently, while a type mismatch fails at the cast with ClassCastException.
        barcode = parcel.readValue(loader) as String?
        color = parcel.readValue(loader) as String?
        colourCode = parcel.readValue(loader) as String?
        costPrice = parcel.readValue(loader) as Double
        createdBy = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        dateOfNewArrival = parcel.readValue(loader) as Date?
        description = parcel.readValue(loader) as String?
        editMode = parcel.readValue(loader) as Int
        // Nullable fields use a nullable cast, so a null written for height comes back as null.
        height = parcel.readValue(loader) as Double?
        importDate = parcel.readValue(loader) as Date?
        inventoryItemCategoryID = parcel.readValue(loader) as String?
        inventoryItemID = parcel.readValue(loader) as String?
        inventoryItemNameHash = parcel.readValue(loader) as String?
        inventoryItemNameNoAccent = parcel.readValue(loader) as String?
        isPrintedStamp = parcel.readValue(loader) as Boolean
        length = parcel.readValue(loader) as Double?
        material = parcel.readValue(loader) as String?
        maximumStock = parcel.readValue(loader) as Double
        // The non-null cast holds only because writeToParcel always writes a boxed Double for this
        // non-null field. A null in this slot would make the cast fail.
        minimumStock = parcel.readValue(loader) as Double
        modelPrice = parcel.readValue(loader) as Double
        modifiedBy = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        parentID = parcel.readValue(loader) as String?
        pictureID = parcel.readValue(loader) as String?
        pictureType = parcel.readValue(loader) as Int
        skuCode = parcel.readValue(loader) as String?
        saleQuantity = parcel.readValue(loader) as Double
        sellBeforeDay = parcel.readValue(loader) as Double?
        showLocation = parcel.readValue(loader) as String?
        size = parcel.readValue(loader) as String?
        stockLocation = parcel.readValue(loader) as String?
        unitID = parcel.readValue(loader) as String?
        unitPrice = parcel.readValue(loader) as Double
        weight = parcel.readValue(loader) as Double?
        width = parcel.readValue(loader) as Double?
        inventoryItemName = parcel.readValue(loader) as String?
        inventoryItemNameAbbr = parcel.readValue(loader) as String?
        branchID = parcel.readValue(loader) as String?
        inventoryItemType = parcel.readValue(loader) as Int
        // Booleans are written with a boolean tag, so readValue returns a Boolean and the non-null
        // cast succeeds.
        showInMenu = parcel.readValue(loader) as Boolean
        inactive = parcel.readValue(loader) as Boolean
        isInventoryItem = parcel.readValue(loader) as Boolean
        // manageType starts at 0 but is declared Int?, so it is read with a nullable cast to
        // match.
        manageType = parcel.readValue(loader) as Int?
        sellBeforeType = parcel.readValue(loader) as Int?
        unitName = parcel.readValue(loader) as String?
        unitConvertID = parcel.readValue(loader) as String?
        unitConvert = parcel.readValue(loader) as UnitConvert?
        convertRate = parcel.readValue(loader) as Double?
        isSaleUnit = parcel.readValue(loader) as Boolean
        saleUnitID = parcel.readValue(loader) as String?
        saleUnitName = parcel.readValue(loader) as String?
        salePrice = parcel.readValue(loader) as Double?
        unitPriceOriginal = parcel.readValue(loader) as Double?
        maxChildPrice = parcel.readValue(loader) as Double
        minChildPrice = parcel.readValue(loader) as Double
        quantity = parcel.readValue(loader) as Double?
        quantityPurchase = parcel.readValue(loader) as Double
        quantityInCombo = parcel.readValue(loader) as Double?
        componentID = parcel.readValue(loader) as Int?
        itemCategoryName = parcel.readValue(loader) as String?
        parentItemName = parcel.readValue(loader) as String?
        parentSKUCode = parcel.readValue(loader) as String?
        fileType = parcel.readValue(loader) as Int?
        extension = parcel.readValue(loader) as String?
        modelInventoryItemName = parcel.readValue(loader) as String?
        modelPictureID = parcel.readValue(loader) as String?
        modelFileType = parcel.readValue(loader) as Int?
        modelExtension = parcel.readValue(loader) as String?
        modelSize = parcel.readValue(loader) as String?
        selected = parcel.readValue(loader) as Boolean
        childCount = parcel.readValue(loader) as Int
        isEScaleItem = parcel.readValue(loader) as Boolean
        countUnitConvert = parcel.readValue(loader) as Int?
        isPromotionItem = parcel.readValue(loader) as Boolean
        // priority is the last value in the parcel. A subclass adding its own fields has to write
        // them after this class's writes and read them after this constructor has run.
        priority = parcel.readValue(loader) as Int
    }

    /**
     * Writes each property exactly once, in the same order the Parcel constructor reads them.
     * flags is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue accepts null as well as any type Parcel can store, so nullable and non-null
        // fields both go through the same call.
        parcel.writeValue(barcode)
        parcel.writeValue(color)
        parcel.writeValue(colourCode)
        parcel.writeValue(costPrice)
        parcel.writeValue(createdBy)
        parcel.writeValue(createdDate)
        parcel.writeValue(dateOfNewArrival)
        parcel.writeValue(description)
        parcel.writeValue(editMode)
        parcel.writeValue(height)
        parcel.writeValue(importDate)
        parcel.writeValue(inventoryItemCategoryID)
        parcel.writeValue(inventoryItemID)
        parcel.writeValue(inventoryItemNameHash)
        parcel.writeValue(inventoryItemNameNoAccent)
        parcel.writeValue(isPrintedStamp)
        parcel.writeValue(length)
        parcel.writeValue(material)
        parcel.writeValue(maximumStock)
        parcel.writeValue(minimumStock)
        parcel.writeValue(modelPrice)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(parentID)
        parcel.writeValue(pictureID)
        parcel.writeValue(pictureType)
        parcel.writeValue(skuCode)
        parcel.writeValue(saleQuantity)
        parcel.writeValue(sellBeforeDay)
        parcel.writeValue(showLocation)
        parcel.writeValue(size)
        parcel.writeValue(stockLocation)
        parcel.writeValue(unitID)
        parcel.writeValue(unitPrice)
        parcel.writeValue(weight)
        parcel.writeValue(width)
        parcel.writeValue(inventoryItemName)
        parcel.writeValue(inventoryItemNameAbbr)
        parcel.writeValue(branchID)
        parcel.writeValue(inventoryItemType)
        parcel.writeValue(showInMenu)
        parcel.writeValue(inactive)
        parcel.writeValue(isInventoryItem)
        parcel.writeValue(manageType)
        parcel.writeValue(sellBeforeType)
        parcel.writeValue(unitName)
        parcel.writeValue(unitConvertID)
        // If the runtime class of the nested object is one Parcel cannot store, writeValue throws
        // here.
        parcel.writeValue(unitConvert)
        parcel.writeValue(convertRate)
        parcel.writeValue(isSaleUnit)
        parcel.writeValue(saleUnitID)
        parcel.writeValue(saleUnitName)
        parcel.writeValue(salePrice)
        parcel.writeValue(unitPriceOriginal)
        parcel.writeValue(maxChildPrice)
        parcel.writeValue(minChildPrice)
        parcel.writeValue(quantity)
        parcel.writeValue(quantityPurchase)
        parcel.writeValue(quantityInCombo)
        parcel.writeValue(componentID)
        parcel.writeValue(itemCategoryName)
        parcel.writeValue(parentItemName)
        parcel.writeValue(parentSKUCode)
        parcel.writeValue(fileType)
        parcel.writeValue(extension)
        parcel.writeValue(modelInventoryItemName)
        parcel.writeValue(modelPictureID)
        parcel.writeValue(modelFileType)
        parcel.writeValue(modelExtension)
        parcel.writeValue(modelSize)
        // The UI-only flags are written too, so a copy rebuilt from the parcel keeps them.
        parcel.writeValue(selected)
        parcel.writeValue(childCount)
        parcel.writeValue(isEScaleItem)
        parcel.writeValue(countUnitConvert)
        parcel.writeValue(isPromotionItem)
        parcel.writeValue(priority)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * when it rebuilds the object from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<InventoryItem> {
        override fun createFromParcel(parcel: Parcel): InventoryItem {
            return InventoryItem(parcel)
        }

        /**
         * Returns an array of the requested length filled with null.
         */
        override fun newArray(size: Int): Array<InventoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
