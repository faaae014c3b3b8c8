package vn.com.cyretro.mshopsalephone.entities.response

/**
 * One entry of ValidateSaleSerialResponse.Data; ErrorType stays 0 unless set.
 */
class ValidateSaleSerialResult {
    var ErrorName: String? = null
    var ErrorType = 0
    var InventoryItemID: String? = null
    var InventoryItemName: String? = null
    var SerialNo: String? = null
}
