package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * All IDs and text default to null, and SAInvoiceQuantity starts at 0.
 */
class ShippingBillBase {
    var ShippingBillID: String? = null
    var ShippingDate: Date? = null
    var ShippingName: String? = null
    var SAInvoiceQuantity: Int = 0
    var CreatedDate: Date? = null
    var CreatedBy: String? = null
    var ModifiedDate: Date? = null
    var ModifiedBy: String? = null

    @field:IgnoreColumn
    @field:IEditMode
    var editMode: Int = 0
}
