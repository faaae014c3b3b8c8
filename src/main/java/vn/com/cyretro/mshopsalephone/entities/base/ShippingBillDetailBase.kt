/*
 * Describes one line of a shipping bill as plain mutable properties. Each property is mapped by
 * @ColumnMapping and @SerializedName to the same PascalCase name, and the line holds a
 * ShippingBillID property just as ShippingBillBase does.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class ShippingBillDetailBase {
    @ColumnMapping(columnName = "ShippingBillDetailID")
    @SerializedName("ShippingBillDetailID")
    var shippingBillDetailID: String? = null
    @ColumnMapping(columnName = "ShippingBillID")
    @SerializedName("ShippingBillID")
    var shippingBillID: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    /**
     * Defaults to 0, so lines whose order was never set all share the same value.
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0

    @field:IgnoreColumn
    @field:IEditMode
    var editMode: Int = 0
}
