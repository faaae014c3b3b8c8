/*
 * Stock-limit check reply whose Data holds two lists of the same InventoryItemInStockByLot type,
 * one under ListInventoryItemInStock and one under ListInventoryItemInStockByLot. Each list is
 * null when its key is absent and empty when the JSON array is empty, so callers need to check
 * both cases.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.HashMap

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemInStockByLot

class CheckExceedItemInStockResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @ColumnMapping(columnName = "RawDic")
    @SerializedName("RawDic")
    var rawDic: HashMap<String, Any>? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: ItemInStockProperty? = null

    class ItemInStockProperty {
        @ColumnMapping(columnName = "ListInventoryItemInStock")
        @SerializedName("ListInventoryItemInStock")
        var listInventoryItemInStock: ArrayList<InventoryItemInStockByLot>? = null
        @ColumnMapping(columnName = "ListInventoryItemInStockByLot")
        @SerializedName("ListInventoryItemInStockByLot")
        var listInventoryItemInStockByLot: ArrayList<InventoryItemInStockByLot>? = null
    }
}
