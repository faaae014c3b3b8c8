package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PrintStampDetailBase {
    var Barcode: String? = null
    var Colour: String? = null
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var InventoryItemCode: String? = null
    var InventoryItemID: String? = null
    var InventoryItemName: String? = null
    var ModelDescription: String? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var PrintStampDetailID: String? = null
    var PrintStampID: String? = null
    /**
     * Non-null, so a new detail starts with a quantity of 0.
     */
    var QuantityTemPrint: Int = 0
    var Size: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    /**
     * Nullable but starts at 0.0, so callers must handle null and zero as separate states.
     */
    var UnitPrice: Double? = 0.0
}
