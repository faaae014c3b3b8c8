/*
 * Holds one pick list entry as mutable properties whose column and JSON names come from matching
 * annotation strings.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class CommonPickListBase {
    /**
     * branchID and pickListID start as null while pickListName starts empty, so code reading a
     * fresh object meets two different empty states.
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "PickListID")
    @SerializedName("PickListID")
    var pickListID: String? = null
    @ColumnMapping(columnName = "PickListName")
    @SerializedName("PickListName")
    var pickListName: String? = ""
    /**
     * pickListType is a plain Int that defaults to 0, and nothing in this class limits its range.
     */
    @ColumnMapping(columnName = "PickListType")
    @SerializedName("PickListType")
    var pickListType: Int = 0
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
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
