package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SyncUploadDataBase {
    /**
     * Stays null until assigned, unlike the archive entity's CreatedDate.
     */
    var CreatedDate: Date? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    var SyncUploadDataID = ""
    var AggregateObjectID = ""
    var AggregateObjectName = ""
    var Data = ""
}
