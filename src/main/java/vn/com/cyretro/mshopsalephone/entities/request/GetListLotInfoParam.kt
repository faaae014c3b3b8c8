/*
 * Request keyed for ColumnMapping and Gson: BranchID is copied from SessionCache when built, and
 * InventoryItemID stays null until the caller sets it.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class GetListLotInfoParam {
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID:String? = SessionCache.branchId
    @ColumnMapping(columnName = "InventoryItemID")
    @SerializedName("InventoryItemID")
    var inventoryItemID:String? = null
}
