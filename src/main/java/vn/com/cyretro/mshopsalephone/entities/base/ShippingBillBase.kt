/*
 * Describes a shipping bill header as mutable properties with no behaviour: ID, date, name,
 * invoice count and audit stamps. Each property carries the same PascalCase name in @ColumnMapping
 * and in Gson's @SerializedName, so the column name and the JSON key match while the Kotlin name
 * stays camelCase.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class ShippingBillBase {
    @ColumnMapping(columnName = "ShippingBillID")
    @SerializedName("ShippingBillID")
    var shippingBillID: String? = null
    @ColumnMapping(columnName = "ShippingDate")
    @SerializedName("ShippingDate")
    var shippingDate: Date? = null
    @ColumnMapping(columnName = "ShippingName")
    @SerializedName("ShippingName")
    var shippingName: String? = null
    @ColumnMapping(columnName = "SAInvoiceQuantity")
    @SerializedName("SAInvoiceQuantity")
    var sAInvoiceQuantity: Int = 0
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @field:IgnoreColumn
    @field:IEditMode
    var editMode: Int = 0
}
