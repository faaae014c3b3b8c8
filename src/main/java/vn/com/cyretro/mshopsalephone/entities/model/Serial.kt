/*
 * Holds one serial record (an ID and a serial number plus audit fields), mapped to columns through
 * ColumnMapping and to JSON keys through Gson's SerializedName.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class Serial {
    /**
     * serialID is non-null, unlike the other text fields, which start as null.
     */
    @ColumnMapping(columnName = "SerialID")
    @SerializedName("SerialID")
    var serialID: String = ""

    @ColumnMapping(columnName = "SerialNo")
    @SerializedName("SerialNo")
    var serialNo: String? = null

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

    /**
     * editMode carries IgnoreColumn and has no JSON name of its own, so Gson uses the field name.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
