/*
 * Holds one sales-channel record whose fields map to named columns through ColumnMapping and to
 * JSON keys through Gson's SerializedName.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SaleChannel {
    @ColumnMapping(columnName = "SaleChannelID") @SerializedName("SaleChannelID")
    var saleChannelID: String? = null
    @ColumnMapping(columnName = "SaleChannelName") @SerializedName("SaleChannelName")
    var saleChannelName: String? = null
    @ColumnMapping(columnName = "OCMChannelID") @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null
    /**
     * Because the class has a no-argument constructor, Gson leaves these defaults (false flags and
     * sortOrder 0) in place when a key is missing from the JSON.
     */
    @ColumnMapping(columnName = "IsSystem") @SerializedName("IsSystem")
    var isSystem: Boolean = false
    @ColumnMapping(columnName = "Inactive") @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "SortOrder") @SerializedName("SortOrder")
    var sortOrder: Int = 0
    @ColumnMapping(columnName = "CreatedDate") @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy") @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate") @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy") @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    /**
     * editMode has no SerializedName, so Gson uses the field name editMode, and IgnoreColumn
     * stands where a ColumnMapping would be.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
