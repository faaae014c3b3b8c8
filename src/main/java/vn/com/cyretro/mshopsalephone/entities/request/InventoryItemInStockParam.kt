/*
 * Asks for stock figures on a list of inventory items within one reference, branch and company.
 * Every field is nullable and starts as null, so a caller must supply the item list itself before
 * anything is sent.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemWithStock

class InventoryItemInStockParam {
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    /**
     * An ArrayList is used rather than a plain List, so items can be added directly to the list
     * once it has been assigned.
     */
    @ColumnMapping(columnName = "ListInventoryItem")
    @SerializedName("ListInventoryItem")
    var listInventoryItem: ArrayList<InventoryItemWithStock>? = null
}
