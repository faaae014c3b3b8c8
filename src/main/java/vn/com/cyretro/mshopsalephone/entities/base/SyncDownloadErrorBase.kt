/*
 * Records one sync download problem as plain mutable properties: a table name, an object ID and
 * value, an action code and a description.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

public class SyncDownloadErrorBase {
    public var SyncDownloadErrorID: String? = ""
    public var Description: String? = null
    public var Action: Int = 0
    public var TableName: String? = ""
    public var ObjectID: String? = ""
    public var ObjectValue: String? = ""

    @field:IgnoreColumn
    @field:IEditMode
    public var editMode: Int = 0
}
