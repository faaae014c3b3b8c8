package vn.com.cyretro.mshopsalephone.entities

class ItemApplyPromotion(
     var InventoryItemID : String? = null,
)
