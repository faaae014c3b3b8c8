/*
 * Carries one synced object as an action code, a table name, an object ID and the object's data as
 * a string. Unlike the other entity classes here, it has no editMode field, and action is
 * nullable.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class SyncObjectData {
    @ColumnMapping(columnName = "Action")
    @SerializedName("Action")
    var action: Int? = null
    @ColumnMapping(columnName = "TableName")
    @SerializedName("TableName")
    var tableName: String? = null
    @ColumnMapping(columnName = "ObjectID")
    @SerializedName("ObjectID")
    var objectID: String? = null
    @ColumnMapping(columnName = "ObjectData")
    @SerializedName("ObjectData")
    var objectData: String? = null
}
