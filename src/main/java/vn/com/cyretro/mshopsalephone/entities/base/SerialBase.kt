/*
 * Holds one serial number record, giving each stored field a ColumnMapping column name equal to
 * its Gson SerializedName key.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SerialBase {
    /**
     * This starts as "" rather than null, so a new instance passes a plain null check; use
     * isNullOrEmpty to detect an unset id.
     */
    @ColumnMapping(columnName = "SerialID")
    @SerializedName("SerialID")
    var serialID: String? = ""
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
    @ColumnMapping(columnName = "SerialNo")
    @SerializedName("SerialNo")
    var serialNo: String? = null

    /**
     * This is marked IgnoreColumn and IEditMode and, unlike the fields above, has no
     * SerializedName.
     */
    @IgnoreColumn
    @IEditMode
    var editMode = 0
}
