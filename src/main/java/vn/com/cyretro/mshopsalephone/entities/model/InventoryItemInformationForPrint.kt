package vn.com.cyretro.mshopsalephone.entities.model

/**
 * Every parameter defaults to null, so callers pass only the fields they know.
 */
class InventoryItemInformationForPrint(
    var ModelID: String? = null,
    var ModelName: String? = null,
    var ModelSKUCode: String? = null,
    var ItemColor: String? = null,
    var ItemColourCode: String? = null,
    var ItemSize: String? = null
)
