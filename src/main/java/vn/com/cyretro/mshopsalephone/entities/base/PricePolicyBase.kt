package vn.com.cyretro.mshopsalephone.entities.base

import app.data.procedure.IgnoreColumn
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode
import java.util.Date

class PricePolicyBase {
    /**
     * Every Boolean flag in this class starts false until it is explicitly set.
     */
    var AllowEditPricePolicyForAllEmployee: Boolean = false
    var BranchID: String? = null
    var CreatedBy: String? = null
    var CreatedDate: Date? = null
    var CustomerCategoryIDs: String? = null
    var Description: String? = null
    var EmployeeIDs: String? = null
    var EmployeeIDsAllowEditPricePolicy: String? = null
    /**
     * The four formula fields are nullable, so a policy may carry no formula, and readers must
     * handle null before using them.
     */
    var FormulaOperator: Int? = null
    var FormulaPriceType: Int? = null
    var FormulaUnit: Int? = null
    var FormulaValue: Int? = null
    var Inactive: Boolean = false
    var IsAllCustomer: Boolean = false
    var IsAllEmployee: Boolean = false
    var IsApplyAllBranch: Boolean = false
    var ItemApplyType: Int? = null
    var ModifiedBy: String? = null
    var ModifiedDate: Date? = null
    var PricePolicyID: String? = null
    var PricePolicyName: String? = null

    @IgnoreColumn
    @IEditMode
    var editMode: Int = 0
}
