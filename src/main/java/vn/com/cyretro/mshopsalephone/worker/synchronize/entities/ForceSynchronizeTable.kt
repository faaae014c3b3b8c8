/*
 * Describes one table that must be synchronized again, with a flag for whether that has happened
 * and a sort order. Gson and ColumnMapping share each column name.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class ForceSynchronizeTable {
    @ColumnMapping(columnName = "ForceSynchronizeTableID")
    @SerializedName("ForceSynchronizeTableID")
    var forceSynchronizeTableID: String? = null
    @ColumnMapping(columnName = "IsSynchronized")
    @SerializedName("IsSynchronized")
    var isSynchronized: Boolean = false
    @ColumnMapping(columnName = "TableName")
    @SerializedName("TableName")
    var tableName:String? = ""
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder:Int? = 0
}
