package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

/**
 * OptionID and OptionValue start as non-null strings. The other text fields of the option default
 * to null.
 */
class DBOption {
    var dbOptionID = ""
    var optionID = ""
    var optionValue = ""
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
    var isUserOption = false
    var isSystem = false
    @ColumnMapping(columnName = "ClientID")
    @SerializedName("ClientID")
    var clientID: String? = null
    var isBranchOption = false
    var isSynchronizeOption = false
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    var valueType = 0

    /**
     * This is marked IgnoreColumn, so unlike the fields above it is not treated as a stored
     * column.
     */
    @IEditMode
    @IgnoreColumn
    var editMode = 0
}
