/*
 * Holds a flat record in which each property is tagged with one name, used both as its database
 * column and as its JSON key; the class has no behaviour of its own. Unlike Branch and CAReceipt,
 * it is not Parcelable and has only the implicit no-argument constructor. Callers fill it by
 * assigning properties, and all of them start as null except the two flags and editMode.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class CAPayment {
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: Date? = null
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null
    /**
     * objectType, reasonType and refType are nullable Int, so a value that is never supplied stays
     * null rather than 0.
     */
    @ColumnMapping(columnName = "ObjectType")
    @SerializedName("ObjectType")
    var objectType: Int? = null
    @ColumnMapping(columnName = "ObjectID")
    @SerializedName("ObjectID")
    var objectID: String? = null
    @ColumnMapping(columnName = "ObjectName")
    @SerializedName("ObjectName")
    var objectName: String? = null
    @ColumnMapping(columnName = "ContactName")
    @SerializedName("ContactName")
    var contactName: String? = null
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    @ColumnMapping(columnName = "ReasonType")
    @SerializedName("ReasonType")
    var reasonType: Int? = null
    @ColumnMapping(columnName = "Reason")
    @SerializedName("Reason")
    var reason: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    /**
     * totalAmount is a nullable Double that stays null until set, unlike CAReceipt, where it is
     * non-null and defaults to 0.0.
     */
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount:Double? = null
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int? = null
    /**
     * isCost and isCalculatorDebt are non-null and default to false, so a record filled without
     * them reads as false.
     */
    @ColumnMapping(columnName = "IsCost")
    @SerializedName("IsCost")
    var isCost: Boolean = false
    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null
    @ColumnMapping(columnName = "IsCalculatorDebt")
    @SerializedName("IsCalculatorDebt")
    var isCalculatorDebt: Boolean = false
    @ColumnMapping(columnName = "ShiftRecordID")
    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null
    /**
     * Has no ColumnMapping or SerializedName annotation, so no column or JSON name is declared for
     * it here; it starts at 0.
     */
    var editMode: Int = 0
}
