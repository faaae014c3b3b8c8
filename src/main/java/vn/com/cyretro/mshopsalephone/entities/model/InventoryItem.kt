package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * An inventory item (InventoryItem table, see InventoryItemBase) as the item lists, the sale screens
 * and the API use it, with the sale fields the screens fill in (unit, quantity, price, combo data).
 * Open: InventoryItemSale builds on it.
 */
open class InventoryItem() : Parcelable {
    @SerializedName("Barcode")
    var barcode: String? = null

    @SerializedName("Color")
    var color: String? = null

    @SerializedName("ColourCode")
    var colourCode: String? = null

    @SerializedName("CostPrice")
    var costPrice: Double = 0.0

    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @SerializedName("DateOfNewArrival")
    var dateOfNewArrival: Date? = null

    @SerializedName("Description")
    var description: String? = null

    @IEditMode
    @IgnoreColumn
    @SerializedName("EditMode")
    var editMode: Int = 0

    @SerializedName("Height")
    var height: Double? = null

    @SerializedName("ImportDate")
    var importDate: Date? = null

    @SerializedName("InventoryItemCategoryID")
    var inventoryItemCategoryID: String? = null

    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null

    @SerializedName("InventoryItemNameHash")
    var inventoryItemNameHash: String? = null

    @SerializedName("InventoryItemNameNoAccent")
    var inventoryItemNameNoAccent: String? = null

    @SerializedName("IsPrintedStamp")
    var isPrintedStamp: Boolean = false

    @SerializedName("Length")
    var length: Double? = null

    @SerializedName("Material")
    var material: String? = null

    @SerializedName("MaximumStock")
    var maximumStock: Double = 0.0

    @SerializedName("MinimumStock")
    var minimumStock: Double = 0.0

    @SerializedName("ModelPrice")
    var modelPrice: Double = 0.0

    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @SerializedName("ParentID")
    var parentID: String? = null

    @SerializedName("PictureID")
    var pictureID: String? = null

    @SerializedName("PictureType")
    var pictureType: Int = 0

    @SerializedName("SKUCode")
    var skuCode: String? = null

    @SerializedName("SaleQuantity")
    var saleQuantity: Double = 0.0

    @SerializedName("SellBeforeDay")
    var sellBeforeDay: Double? = null

    @SerializedName("ShowLocation")
    var showLocation: String? = null

    @SerializedName("Size")
    var size: String? = null

    @SerializedName("StockLocation")
    var stockLocation: String? = null

    @SerializedName("UnitID")
    var unitID: String? = null

    @SerializedName("UnitPrice")
    var unitPrice: Double = 0.0

    @SerializedName("Weight")
    var weight: Double? = null

    @SerializedName("Width")
    var width: Double? = null

    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = ""

    @SerializedName("InventoryItemNameAbbr")
    var inventoryItemNameAbbr: String? = ""

    @SerializedName("BranchID")
    var branchID: String? = ""

    @SerializedName("InventoryItemType")
    var inventoryItemType: Int = 1

    @SerializedName("ShowInMenu")
    var showInMenu: Boolean = true

    @SerializedName("Inactive")
    var inactive: Boolean = true

    @SerializedName("IsInventoryItem")
    var isInventoryItem: Boolean = true

    @SerializedName("ManageType")
    var manageType: Int? = 0

    @SerializedName("SellBeforeType")
    var sellBeforeType: Int? = 0

    @SerializedName("UnitName")
    var unitName: String? = null

    @SerializedName("UnitConvertID")
    var unitConvertID: String? = null

    @SerializedName("UnitConvert")
    var unitConvert: UnitConvert? = null

    @SerializedName("ConvertRate")
    var convertRate: Double? = null

    @SerializedName("IsSaleUnit")
    var isSaleUnit: Boolean = false

    @SerializedName("SaleUnitID")
    var saleUnitID: String? = null

    @SerializedName("SaleUnitName")
    var saleUnitName: String? = null

    @SerializedName("SalePrice")
    var salePrice: Double? = null

    @SerializedName("UnitPriceOriginal")
    var unitPriceOriginal: Double? = null

    @SerializedName("MaxChildPrice")
    var maxChildPrice: Double = 0.0

    @SerializedName("MinChildPrice")
    var minChildPrice: Double = 0.0

    @SerializedName("Quantity")
    var quantity: Double? = null

    @SerializedName("QuantityPurchase")
    var quantityPurchase: Double = 0.0

    @SerializedName("QuantityInCombo")
    var quantityInCombo: Double? = null

    @SerializedName("ComponentID")
    var componentID: Int? = null

    @SerializedName("ItemCategoryName")
    var itemCategoryName: String? = null

    @SerializedName("ParentItemName")
    var parentItemName: String? = null

    @SerializedName("ParentSKUCode")
    var parentSKUCode: String? = null

    @SerializedName("FileType")
    var fileType: Int? = null

    @SerializedName("Extension")
    var extension: String? = null

    @SerializedName("ModelInventoryItemName")
    var modelInventoryItemName: String? = null

    @SerializedName("ModelPictureID")
    var modelPictureID: String? = null

    @SerializedName("ModelFileType")
    var modelFileType: Int? = null

    @SerializedName("ModelExtension")
    var modelExtension: String? = null

    @SerializedName("ModelSize")
    var modelSize: String? = null

    @IgnoreColumn
    var selected: Boolean = false

    @SerializedName("ChildCount")
    var childCount: Int = 0

    @IgnoreColumn
    var isEScaleItem: Boolean = false

    @IgnoreColumn
    var priority: Int = 0

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        val loader = InventoryItem::class.java.classLoader
        barcode = parcel.readValue(loader) as String?
        color = parcel.readValue(loader) as String?
        colourCode = parcel.readValue(loader) as String?
        costPrice = parcel.readValue(loader) as Double
        createdBy = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        dateOfNewArrival = parcel.readValue(loader) as Date?
        description = parcel.readValue(loader) as String?
        editMode = parcel.readValue(loader) as Int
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
        showInMenu = parcel.readValue(loader) as Boolean
        inactive = parcel.readValue(loader) as Boolean
        isInventoryItem = parcel.readValue(loader) as Boolean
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
        priority = parcel.readValue(loader) as Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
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
        parcel.writeValue(selected)
        parcel.writeValue(childCount)
        parcel.writeValue(isEScaleItem)
        parcel.writeValue(priority)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InventoryItem> {
        override fun createFromParcel(parcel: Parcel): InventoryItem {
            return InventoryItem(parcel)
        }

        override fun newArray(size: Int): Array<InventoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
