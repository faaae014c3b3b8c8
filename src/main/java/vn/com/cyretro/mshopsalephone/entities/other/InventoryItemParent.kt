package vn.com.cyretro.mshopsalephone.entities.other

/**
 * Plain holder. Every field is nullable and starts as null.
 */
class InventoryItemParent {

    var ParentID: String? = null

    var InventoryItemName: String? = null

    var Color: String? = null

    var Size: String? = null

    var InventoryItemID: String? = null

    var Extension: String? = null

    var FileType: Int? = null

    var PictureID: String? = null

    var PictureType: Int? = null

    var UnitID: String? = null

}
