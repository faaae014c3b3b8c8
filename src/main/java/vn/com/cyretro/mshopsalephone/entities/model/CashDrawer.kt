/*
 * Plain record for a cash drawer linked to a branch and an employee, with each stored property
 * tied to a database column and a JSON key of the same name. Two properties fall outside that
 * scheme: IsTitle has no annotations at all, and editMode is marked with IgnoreColumn and
 * IEditMode instead of a column name.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class CashDrawer {
    @ColumnMapping(columnName = "CashDrawerID")
    @SerializedName("CashDrawerID")
    var cashDrawerID: String? = null
    @ColumnMapping(columnName = "CashDrawerName")
    @SerializedName("CashDrawerName")
    var cashDrawerName: String? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null
    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive = false
    /**
     * Has no ColumnMapping or SerializedName, unlike its neighbours, and starts as false.
     */
    var IsTitle = false
    @ColumnMapping(columnName = "IsSystem")
    @SerializedName("IsSystem")
    var isSystem = false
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

    /**
     * Starts at 0 and, as in Card, carries IgnoreColumn and IEditMode rather than ColumnMapping
     * and SerializedName.
     */
    @IgnoreColumn
    @IEditMode
    var editMode : Int = 0
}
