/*
 * Carries one table's downloaded changes: the table name and two string payloads, one for inserted
 * or updated rows and one for deleted rows.
 */
package vn.com.cyretro.mshopsalephone.worker.synchronize.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class SyncDownloadData {
    @ColumnMapping(columnName = "TableName")
    @SerializedName("TableName")
    var tableName: String? = null
    @ColumnMapping(columnName = "InsertUpdateList")
    @SerializedName("InsertUpdateList")
    var insertUpdateList :String? = null
    @ColumnMapping(columnName = "DeleteList")
    @SerializedName("DeleteList")
    var deleteList: String? = null
}
