/*
 * Keeps one pending upload row: the aggregate object it belongs to, its data string and when it
 * was created, each with matching column and Gson names.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SyncUploadDataBase {
    /**
     * Nullable with no default date, so a row built without a creation date keeps null, unlike the
     * archive class, which defaults to now.
     */
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @IEditMode
    @IgnoreColumn
    var editMode = 0
    @ColumnMapping(columnName = "SyncUploadDataID")
    @SerializedName("SyncUploadDataID")
    var syncUploadDataID = ""
    @ColumnMapping(columnName = "AggregateObjectID")
    @SerializedName("AggregateObjectID")
    var aggregateObjectID = ""
    @ColumnMapping(columnName = "AggregateObjectName")
    @SerializedName("AggregateObjectName")
    var aggregateObjectName = ""
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data = ""
}
