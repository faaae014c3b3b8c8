package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SyncUploadDataBase {
    /**
     * Stays null until assigned, unlike the archive entity's CreatedDate.
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    var syncUploadDataID = ""
    var aggregateObjectID = ""
    var aggregateObjectName = ""
    var data = ""
}
