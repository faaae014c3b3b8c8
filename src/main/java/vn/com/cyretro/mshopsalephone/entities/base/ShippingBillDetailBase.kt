package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class ShippingBillDetailBase {
    var ShippingBillDetailID: String? = null
    /**
     * Same name as the key of ShippingBillBase, and null until set.
     */
    var ShippingBillID: String? = null
    var RefID: String? = null
    /**
     * Defaults to 0 when not assigned.
     */
    var SortOrder: Int = 0

    @field:IgnoreColumn
    @field:IEditMode
    var editMode: Int = 0
}
