/*
 * Holds one price policy header as a mutable object: who it applies to, a pricing formula, and
 * audit fields. Each mapped property uses one name for both @ColumnMapping and Gson's
 * @SerializedName, and every property has an initializer, so Gson can construct it with no
 * arguments and keep defaults for absent keys.
 */
package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PricePolicyBase {
    /**
     * A non-null Boolean starting at false, like the other flags here, so a policy with no flag
     * data allows nothing extra.
     */
    @ColumnMapping(columnName = "AllowEditPricePolicyForAllEmployee")
    @SerializedName("AllowEditPricePolicyForAllEmployee")
    var allowEditPricePolicyForAllEmployee: Boolean = false
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    /**
     * Each of the plural ID fields is a single nullable String. Nothing in this class splits or
     * checks its contents.
     */
    @ColumnMapping(columnName = "CustomerCategoryIDs")
    @SerializedName("CustomerCategoryIDs")
    var customerCategoryIDs: String? = null
    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null
    @ColumnMapping(columnName = "EmployeeIDs")
    @SerializedName("EmployeeIDs")
    var employeeIDs: String? = null
    @ColumnMapping(columnName = "EmployeeIDsAllowEditPricePolicy")
    @SerializedName("EmployeeIDsAllowEditPricePolicy")
    var employeeIDsAllowEditPricePolicy: String? = null
    /**
     * All four formula fields are Int? starting at null, so a policy can have no formula, which
     * stays distinct from one whose operator, type, unit or value is 0.
     */
    @ColumnMapping(columnName = "FormulaOperator")
    @SerializedName("FormulaOperator")
    var formulaOperator: Int? = null
    @ColumnMapping(columnName = "FormulaPriceType")
    @SerializedName("FormulaPriceType")
    var formulaPriceType: Int? = null
    @ColumnMapping(columnName = "FormulaUnit")
    @SerializedName("FormulaUnit")
    var formulaUnit: Int? = null
    @ColumnMapping(columnName = "FormulaValue")
    @SerializedName("FormulaValue")
    var formulaValue: Int? = null
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false
    /**
     * The "all" flags start at false. A new policy therefore reads as limited to the listed
     * customers, employees or branch until they are set.
     */
    @ColumnMapping(columnName = "IsAllCustomer")
    @SerializedName("IsAllCustomer")
    var isAllCustomer: Boolean = false
    @ColumnMapping(columnName = "IsAllEmployee")
    @SerializedName("IsAllEmployee")
    var isAllEmployee: Boolean = false
    @ColumnMapping(columnName = "IsApplyAllBranch")
    @SerializedName("IsApplyAllBranch")
    var isApplyAllBranch: Boolean = false
    /**
     * Nullable like the formula fields, so an unset apply type is null rather than 0.
     */
    @ColumnMapping(columnName = "ItemApplyType")
    @SerializedName("ItemApplyType")
    var itemApplyType: Int? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "PricePolicyID")
    @SerializedName("PricePolicyID")
    var pricePolicyID: String? = null
    @ColumnMapping(columnName = "PricePolicyName")
    @SerializedName("PricePolicyName")
    var pricePolicyName: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
