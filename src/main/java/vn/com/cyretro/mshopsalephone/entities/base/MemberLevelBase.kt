/*
 * Holds one member level record as a plain mutable object. Each mapped property uses the same
 * spelling in @ColumnMapping and in Gson's @SerializedName, so one instance can carry a row and
 * its JSON form without renaming. Every property has an initializer, which gives the class a
 * public no-argument constructor; Gson uses it, so keys missing from the JSON keep the defaults
 * below.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class MemberLevelBase {
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem: Boolean = false
    @ColumnMapping(columnName = "MemberLevelID")
    @SerializedName("MemberLevelID")
    var memberLevelID: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    /**
     * Unlike the other nullable strings here, this one starts as "" rather than null, so an
     * instance whose name was never assigned reads as empty text.
     */
    @ColumnMapping(columnName = "MemberLevelName")
    @SerializedName("MemberLevelName")
    var memberLevelName: String? = ""

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0
}
