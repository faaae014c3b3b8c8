/*
 * Holds one archived upload row as a mutable object; each property pairs a column name with an
 * identical Gson key, so one object serves both the table mapping and JSON.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class SyncUploadArchiveBase {
    @IEditMode
    @IgnoreColumn
    @SerializedName("EditMode")
    @ColumnMapping(columnName = "EditMode")
    var editMode: Int = 0

    @ColumnMapping(columnName = "SyncUploadDataID")
    @SerializedName("SyncUploadDataID")
    var syncUploadDataID: String = ""

    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String = ""

    @ColumnMapping(columnName = "AggregateObjectID")
    @SerializedName("AggregateObjectID")
    var aggregateObjectID: String = ""

    @ColumnMapping(columnName = "AggregateObjectName")
    @SerializedName("AggregateObjectName")
    var aggregateObjectName: String = ""

    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: String = ""

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date = Date()
}
