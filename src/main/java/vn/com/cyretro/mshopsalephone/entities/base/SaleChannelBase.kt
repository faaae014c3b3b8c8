/*
 * Holds one sale channel as a mutable record whose database fields each pair a ColumnMapping
 * column name with an identical Gson SerializedName key. When a source omits them, the flags
 * default to false and sortOrder to 0.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn

import java.util.Date

import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * editMode carries IgnoreColumn and IEditMode but no SerializedName, so Gson, if it handles the
 * field, uses the name editMode.
 */
class SaleChannelBase {

    //region Properties
    @ColumnMapping(columnName = "SaleChannelID")
    @SerializedName("SaleChannelID")
    var saleChannelID: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "SaleChannelName")
    @SerializedName("SaleChannelName")
    var saleChannelName: String? = null
    @ColumnMapping(columnName = "OCMChannelID")
    @SerializedName("OCMChannelID")
    var ocmChannelID: String? = null
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem: Boolean = false
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    /**
     * sortOrder is an Int here, so channels order numerically and 2 sorts before 10.
     */
    @ColumnMapping(columnName = "SortOrder")
    @SerializedName("SortOrder")
    var sortOrder: Int = 0
    //endregion

    //region Non-Businesses, NonDatabase
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
    //endregion
}
