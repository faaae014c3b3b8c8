package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SyncUploadArchiveBase {
    @IEditMode
    @IgnoreColumn
    var EditMode: Int = 0

    var SyncUploadDataID: String = ""

    var RefNo: String = ""

    var AggregateObjectID: String = ""

    var AggregateObjectName: String = ""

    var Data: String = ""

    /**
     * Defaults to the moment of construction, while SyncUploadDataBase leaves its CreatedDate
     * null.
     */
    var CreatedDate: Date = Date()
}
