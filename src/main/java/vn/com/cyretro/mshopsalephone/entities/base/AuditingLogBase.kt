package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AuditingLogBase {
    var CreatedBy: String? = null
    var CreatedDate: java.util.Date? = null
    var ModifiedBy: String? = null
    var ModifiedDate: java.util.Date? = null
    var UserID: String = ""
    var Description: String? = null
    var EntityID: String = ""
    var SubSystemName: String? = null
    var RefType: Int = 0
    var Action: Int = 0
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    /**
     * AuditingLogID is nullable, while EntityID and UserID default to empty strings, so a new log
     * starts with no id.
     */
    var AuditingLogID: String? = null
    var EntityName: String? = null
    var LogTime: java.util.Date? = null
    var BranchID: String? = null
    var ClientIP: String? = null

}
