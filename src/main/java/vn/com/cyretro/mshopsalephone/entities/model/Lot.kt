/*
 * Mutable record of a lot with its branch, quantity, default flag and audit fields. Each field
 * except editMode gives the same string to ColumnMapping and to SerializedName, so its column name
 * and its Gson JSON key match. Renaming one annotation without the other breaks that pairing.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class Lot {
    @ColumnMapping(columnName = "LotID")
    @SerializedName("LotID")
    var lotID : String? = ""
    @ColumnMapping(columnName = "LotNo")
    @SerializedName("LotNo")
    var lotNo : String? = ""
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "Quantity")
    @SerializedName("Quantity")
    var quantity : Int = 0
    @ColumnMapping(columnName = "IsDefault")
    @SerializedName("IsDefault")
    var isDefault : Boolean = false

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
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false

    /**
     * editMode has neither a column name nor a SerializedName, so Gson keys it by the field name
     * itself; it starts at 0.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0

}
