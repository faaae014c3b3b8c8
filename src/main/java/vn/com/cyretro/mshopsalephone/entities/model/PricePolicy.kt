/*
 * Holds one price policy's columns plus a private blank marker, and carries them across components
 * as a Parcelable. Apart from the marker and editMode, every property pairs a column name with a
 * JSON key. writeToParcel stores each field with writeValue, and the Parcel constructor, which
 * Android calls through CREATOR, reads them back in the same sequence.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.ColumnMapping
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * A price policy (PricePolicy table, see PricePolicyBase) as the data-access layer reads it.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class PricePolicy() : Parcelable {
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
     * The customer category and employee ID fields each hold a single String. Nothing in this
     * class splits or checks them.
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
     * The formula fields are nullable, so null stays distinct from a code of 0 in JSON and across
     * the parcel.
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

    /**
     * Boolean flags start as false and are read back with non-null casts. This relies on
     * writeToParcel always writing a boxed Boolean for them.
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false

    @ColumnMapping(columnName = "IsAllCustomer")
    @SerializedName("IsAllCustomer")
    var isAllCustomer: Boolean = false

    @ColumnMapping(columnName = "IsAllEmployee")
    @SerializedName("IsAllEmployee")
    var isAllEmployee: Boolean = false

    @ColumnMapping(columnName = "IsApplyAllBranch")
    @SerializedName("IsApplyAllBranch")
    var isApplyAllBranch: Boolean = false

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

    /**
     * The JSON key "editMode" starts with a lower-case letter, unlike the column-style keys above
     * and InventoryItem's "EditMode".
     */
    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    /**
     * Defaults to false. Nothing in this class stops more than one policy from being marked
     * default.
     */
    @ColumnMapping(columnName = "IsDefault")
    @SerializedName("IsDefault")
    var isDefault: Boolean = false

    /** Set only by the isBlank constructor; not a column. Gson keeps it, so a copy of the blank entry stays blank. */
    @IgnoreColumn
    private var blank: Boolean = false

    /** A policy with only the blank mark set, such as PricePolicyBL's blank entry. */
    constructor(isBlank: Boolean) : this() {
        blank = isBlank
    }

    /**
     * True for the "no price policy" entry that PricePolicyBL puts first in its list. It has no
     * row in the table.
     */
    fun isBlank(): Boolean = blank

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        val loader = PricePolicy::class.java.classLoader
        // Reads must follow writeToParcel exactly. Swapping two String reads would swap their
        // values with no error at all.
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
        // blank is read last because it is written last. The parcel constructor is the other place
        // in this class that sets it, so a blank entry stays blank after being parcelled.
        blank = parcel.readValue(loader) as Boolean
    }

    /**
     * flags is ignored, and every field is written unconditionally.
     */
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
        // The private marker goes into the parcel too. Removing this write would also require
        // removing the matching read at the end of the Parcel constructor.
        parcel.writeValue(blank)
    }

    /**
     * 0 means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion named CREATOR supplies the static CREATOR field that Android uses to rebuild a
     * PricePolicy from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<PricePolicy> {
        override fun createFromParcel(parcel: Parcel): PricePolicy {
            return PricePolicy(parcel)
        }

        /**
         * The array comes back filled with null.
         */
        override fun newArray(size: Int): Array<PricePolicy?> {
            return arrayOfNulls(size)
        }
    }
}
