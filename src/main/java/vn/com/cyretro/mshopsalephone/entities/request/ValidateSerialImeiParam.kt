package vn.com.cyretro.mshopsalephone.entities.request

data class ValidateSerialImeiParam(
    var InventoryItemID: String,
    var StockID: String?=null,
    var UnitID: String?=null,
    var Quantity: Double,
    var Serials:String
)
