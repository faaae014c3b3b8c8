package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SyncUploadConfigBase {
    var Description: String? = null
    var SyncUploadConfigID = 0

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    var AggregateObjectName = ""
    /**
     * Starts at 1 rather than 0 when nothing assigns it.
     */
    var ItemPerPackage = 1
}
