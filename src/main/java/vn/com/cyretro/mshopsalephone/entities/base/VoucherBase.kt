/*
 * Holds one voucher with its name, publisher, price, sort order and audit fields, each mapped to a
 * column and a Gson key of the same name.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class VoucherBase {
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "PublisherName")
    @SerializedName("PublisherName")
    var publisherName: String? = null
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder = 0
    @ColumnMapping(columnName = "VoucherName")
    @SerializedName("VoucherName")
    var voucherName: String? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    /**
     * Non-null with an empty default, so an unset ID is the empty string rather than null.
     */
    @ColumnMapping(columnName = "VoucherID")
    @SerializedName("VoucherID")
    var voucherID = ""
    /**
     * Typed Double? yet initialized to 0.0, so it starts at zero and becomes null only if
     * something assigns null to it.
     */
    @ColumnMapping(columnName = "Price")
    @SerializedName("Price")
    var price: Double? = 0.0
}
