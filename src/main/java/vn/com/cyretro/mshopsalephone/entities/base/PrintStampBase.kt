/*
 * Holds one print stamp header: its ID, its name, two totals and audit fields. Each mapped
 * property pairs a @ColumnMapping column with a Gson @SerializedName key of the same spelling.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PrintStampBase {
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

    @ColumnMapping(columnName = "PrintStampID")
    @SerializedName("PrintStampID")
    var printStampID: String? = ""

    @ColumnMapping(columnName = "PrintStampName")
    @SerializedName("PrintStampName")
    var printStampName: String? = ""

    @ColumnMapping(columnName = "TotalItem")
    @SerializedName("TotalItem")
    var totalItem: Double? = 0.0

    /**
     * The initializer copies totalItem once, at construction, so totalTem starts at 0.0. Later
     * assignments to totalItem, including Gson filling "TotalItem", leave totalTem unchanged
     * unless "TotalTem" is set too.
     */
    @ColumnMapping(columnName = "TotalTem")
    @SerializedName("TotalTem")
    var totalTem: Double? = totalItem
}
