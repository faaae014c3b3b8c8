package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * A price policy (PricePolicy table, see PricePolicyBase) as the data-access layer reads it.
 */
class PricePolicy() : Parcelable {
    @SerializedName("AllowEditPricePolicyForAllEmployee")
    var allowEditPricePolicyForAllEmployee: Boolean = false

    @SerializedName("BranchID")
    var branchID: String? = null

    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @SerializedName("CustomerCategoryIDs")
    var customerCategoryIDs: String? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("EmployeeIDs")
    var employeeIDs: String? = null

    @SerializedName("EmployeeIDsAllowEditPricePolicy")
    var employeeIDsAllowEditPricePolicy: String? = null

    @SerializedName("FormulaOperator")
    var formulaOperator: Int? = null

    @SerializedName("FormulaPriceType")
    var formulaPriceType: Int? = null

    @SerializedName("FormulaUnit")
    var formulaUnit: Int? = null

    @SerializedName("FormulaValue")
    var formulaValue: Int? = null

    @SerializedName("Inactive")
    var inactive: Boolean = false

    @SerializedName("IsAllCustomer")
    var isAllCustomer: Boolean = false

    @SerializedName("IsAllEmployee")
    var isAllEmployee: Boolean = false

    @SerializedName("IsApplyAllBranch")
    var isApplyAllBranch: Boolean = false

    @SerializedName("ItemApplyType")
    var itemApplyType: Int? = null

    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @SerializedName("PricePolicyID")
    var pricePolicyID: String? = null

    @SerializedName("PricePolicyName")
    var pricePolicyName: String? = null

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    @SerializedName("IsDefault")
    var isDefault: Boolean = false

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        val loader = PricePolicy::class.java.classLoader
        allowEditPricePolicyForAllEmployee = parcel.readValue(loader) as Boolean
        branchID = parcel.readValue(loader) as String?
        createdBy = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        customerCategoryIDs = parcel.readValue(loader) as String?
        description = parcel.readValue(loader) as String?
        employeeIDs = parcel.readValue(loader) as String?
        employeeIDsAllowEditPricePolicy = parcel.readValue(loader) as String?
        formulaOperator = parcel.readValue(loader) as Int?
        formulaPriceType = parcel.readValue(loader) as Int?
        formulaUnit = parcel.readValue(loader) as Int?
        formulaValue = parcel.readValue(loader) as Int?
        inactive = parcel.readValue(loader) as Boolean
        isAllCustomer = parcel.readValue(loader) as Boolean
        isAllEmployee = parcel.readValue(loader) as Boolean
        isApplyAllBranch = parcel.readValue(loader) as Boolean
        itemApplyType = parcel.readValue(loader) as Int?
        modifiedBy = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        pricePolicyID = parcel.readValue(loader) as String?
        pricePolicyName = parcel.readValue(loader) as String?
        editMode = parcel.readValue(loader) as Int
        isDefault = parcel.readValue(loader) as Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(allowEditPricePolicyForAllEmployee)
        parcel.writeValue(branchID)
        parcel.writeValue(createdBy)
        parcel.writeValue(createdDate)
        parcel.writeValue(customerCategoryIDs)
        parcel.writeValue(description)
        parcel.writeValue(employeeIDs)
        parcel.writeValue(employeeIDsAllowEditPricePolicy)
        parcel.writeValue(formulaOperator)
        parcel.writeValue(formulaPriceType)
        parcel.writeValue(formulaUnit)
        parcel.writeValue(formulaValue)
        parcel.writeValue(inactive)
        parcel.writeValue(isAllCustomer)
        parcel.writeValue(isAllEmployee)
        parcel.writeValue(isApplyAllBranch)
        parcel.writeValue(itemApplyType)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(pricePolicyID)
        parcel.writeValue(pricePolicyName)
        parcel.writeValue(editMode)
        parcel.writeValue(isDefault)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PricePolicy> {
        override fun createFromParcel(parcel: Parcel): PricePolicy {
            return PricePolicy(parcel)
        }

        override fun newArray(size: Int): Array<PricePolicy?> {
            return arrayOfNulls(size)
        }
    }
}
