/*
 * A mutable option record with IDs, a value held as text, audit dates and users, and flags for
 * user, system, branch and synchronize scope. Each persisted field maps to a column and a JSON key
 * under the same name. Unlike the other models in this package, it is not Parcelable.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class DBOption {
    /**
     * dbOptionID, optionID and optionValue are non-null Strings that start empty. The other String
     * fields start as null.
     */
    @ColumnMapping(columnName = "DBOptionID")
    @SerializedName("DBOptionID")
    var dbOptionID = ""
    @ColumnMapping(columnName = "OptionID")
    @SerializedName("OptionID")
    var optionID = ""
    @ColumnMapping(columnName = "OptionValue")
    @SerializedName("OptionValue")
    var optionValue = ""
    /**
     * Both dates are nullable and stay null until they are set or mapped from a row or JSON.
     */
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "UserID")
    @SerializedName("UserID")
    var userID: String? = null
    @ColumnMapping(columnName = "IsUserOption")
    @SerializedName("IsUserOption")
    var isUserOption = false
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem = false
    @ColumnMapping(columnName = "ClientID")
    @SerializedName("ClientID")
    var clientID: String? = null
    @ColumnMapping(columnName = "IsBranchOption")
    @SerializedName("IsBranchOption")
    var isBranchOption = false
    @ColumnMapping(columnName = "IsSynchronizeOption")
    @SerializedName("IsSynchronizeOption")
    var isSynchronizeOption = false
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "ValueType")
    @SerializedName("ValueType")
    var valueType = 0

    /**
     * editMode is excluded from column mapping by IgnoreColumn and carries the IEditMode marker.
     * It starts at 0.
     */
    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
