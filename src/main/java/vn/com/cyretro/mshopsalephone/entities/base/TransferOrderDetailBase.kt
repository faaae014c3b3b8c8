package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class TransferOrderDetailBase {
    var InventoryItemID: String? = null
    var InventoryItemName: String? = null
    /**
     * Typed as Int, so fractional quantities cannot be stored here.
     */
    var Quantity = 0
    var RefDetailID: String? = null
    var RefID: String? = null
    var SKUCode: String? = null
    var SortOrder = 0
    var StockID: String? = null
    var UnitID: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
