/*
 * Holds one row of a serial validation result. Each property carries the same name for the
 * procedure column mapper and for the Gson JSON key, so rows from either source fill the same
 * fields.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ValidateSaleSerialResult {
    @ColumnMapping(columnName = "ErrorName")
    @SerializedName("ErrorName")
    var errorName: String? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType = 0
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID: String? = null
    @ColumnMapping(columnName = "InventoryItemName")
    @SerializedName("InventoryItemName")
    var inventoryItemName: String? = null
    @ColumnMapping(columnName = "SerialNo")
    @SerializedName("SerialNo")
    var serialNo: String? = null
}
