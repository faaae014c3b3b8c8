/*
 * Records one audit entry: who acted, on which entity, with which Int action and RefType, at what
 * LogTime, and from which BranchID and ClientIP, plus created and modified stamps. Each mapped
 * field shares one name between its column and its Gson key.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class AuditingLogBase {
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: java.util.Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: java.util.Date? = null
    /**
     * userID and entityID are non-null and start empty, while auditingLogID, the entry's own ID,
     * is nullable and starts as null.
     */
    @ColumnMapping(columnName = "UserID")
    @SerializedName("UserID")
    var userID: String = ""
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "EntityID")
    @SerializedName("EntityID")
    var entityID: String = ""
    @ColumnMapping(columnName = "SubSystemName")
    @SerializedName("SubSystemName")
    var subSystemName: String? = null
    /**
     * refType and action are plain Ints, so an entry parsed from JSON that omits them keeps 0.
     */
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int = 0
    @ColumnMapping(columnName = "Action")
    @SerializedName("Action")
    var action: Int = 0
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    @ColumnMapping(columnName = "AuditingLogID")
    @SerializedName("AuditingLogID")
    var auditingLogID: String? = null
    @ColumnMapping(columnName = "EntityName")
    @SerializedName("EntityName")
    var entityName: String? = null
    /**
     * logTime is separate from createdDate, and both are nullable, so nothing in this class fills
     * either one.
     */
    @ColumnMapping(columnName = "LogTime")
    @SerializedName("LogTime")
    var logTime: java.util.Date? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "ClientIP")
    @SerializedName("ClientIP")
    var clientIP: String? = null

}
