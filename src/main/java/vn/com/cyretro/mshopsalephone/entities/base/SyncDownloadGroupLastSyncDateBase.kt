/*
 * Stores the last sync date for a sync download group and business type. The date is kept as a
 * String, so no Date conversion happens here.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

public class SyncDownloadGroupLastSyncDateBase {
    public var SyncDownloadGroupID: Int = 0
    public var LastSyncDate: String? = null
    public var SyncBusinessType: Int = 0

    @field:IgnoreColumn
    @field:IEditMode
    public var editMode: Int = 0
}
