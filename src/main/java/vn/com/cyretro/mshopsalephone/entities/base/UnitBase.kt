/*
 * Models one unit of measure with its audit fields; unitID and unitName default to empty strings,
 * while the audit strings and dates default to null.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class UnitBase {
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    /**
     * Defaults to false, so a unit built without an Inactive value keeps false.
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive = false
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    /**
     * Non-null with an empty default, so an unset ID is the empty string rather than null.
     */
    @ColumnMapping(columnName = "UnitID")
    @SerializedName("UnitID")
    var unitID = ""
    @ColumnMapping(columnName = "UnitName")
    @SerializedName("UnitName")
    var unitName = ""
}
