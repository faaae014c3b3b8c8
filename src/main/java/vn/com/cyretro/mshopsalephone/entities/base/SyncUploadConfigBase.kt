/*
 * Describes upload settings for one aggregate object name; only description and
 * aggregateObjectName carry both column and JSON annotations.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SyncUploadConfigBase {
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    var SyncUploadConfigID = 0

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    @ColumnMapping(columnName = "AggregateObjectName")
    @SerializedName("AggregateObjectName")
    var aggregateObjectName = ""
    /**
     * Has no annotations, so under Gson's default naming its key is the field name; it starts at 1
     * rather than 0.
     */
    var ItemPerPackage = 1
}
