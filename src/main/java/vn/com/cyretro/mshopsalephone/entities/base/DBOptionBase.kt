/*
 * Holds one option row as mutable properties, each annotated with the same column and JSON name.
 * Its scope flags, owner ids and option value are stored with no logic tying them together.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

class DBOptionBase {
    @ColumnMapping(columnName = "DBOptionID")
    @SerializedName("DBOptionID")
    var dbOptionID: String? = ""
    /**
     * All three Is...Option flags default to false and are independent of each other, so a new
     * object has every flag off until one is set.
     */
    @ColumnMapping(columnName = "IsUserOption")
    @SerializedName("IsUserOption")
    var isUserOption: Boolean = false
    @ColumnMapping(columnName = "IsBranchOption")
    @SerializedName("IsBranchOption")
    var isBranchOption: Boolean = false
    @ColumnMapping(columnName = "IsSynchronizeOption")
    @SerializedName("IsSynchronizeOption")
    var isSynchronizeOption: Boolean = false
    /**
     * branchID, userID and clientID start null while the option ids and value start empty, so a
     * fresh object reads optionValue as an empty string, not null.
     */
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "UserID")
    @SerializedName("UserID")
    var userID: String? = null
    @ColumnMapping(columnName = "ClientID")
    @SerializedName("ClientID")
    var clientID: String? = null
    @ColumnMapping(columnName = "OptionID")
    @SerializedName("OptionID")
    var optionID: String? = ""
    /**
     * optionValue is stored as text whatever valueType holds, and this class does no conversion
     * between them.
     */
    @ColumnMapping(columnName = "OptionValue")
    @SerializedName("OptionValue")
    var optionValue: String? = ""
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem: Boolean = false
    @ColumnMapping(columnName = "ValueType")
    @SerializedName("ValueType")
    var valueType: Int = 0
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
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    /**
     * This field is not mapped to a column and has no JSON name, so Gson uses editMode as its key.
     */
    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
