/*
 * Carries a role as an Id and Name pair, each mapped under one shared name to both a column and a
 * Gson key.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AspNetRolesBase {
    @ColumnMapping(columnName = "Name")
    @SerializedName("Name")
    var name: String = ""
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "Id")
    @SerializedName("Id")
    var id: String = ""

}
