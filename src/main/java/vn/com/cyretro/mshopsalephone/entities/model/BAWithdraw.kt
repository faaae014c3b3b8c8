/*
 * Holds a withdrawal header made up of branch, reference number and date, total amount,
 * counterparty object fields, reason, three Boolean flags, employee and shift links, and audit
 * data. All fields except editMode carry matching ColumnMapping and SerializedName names. Nullable
 * fields default to null and the flags default to false.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

class BAWithdraw {
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    /**
     * Nullable with no default value, unlike the 0.0 default of BADepositDetail.amount, so callers
     * must handle null before doing arithmetic.
     */
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double? = null
    /**
     * reasonType, refType and objectType are nullable Int codes whose meanings are not defined in
     * this class.
     */
    @ColumnMapping(columnName = "ReasonType")
    @SerializedName("ReasonType")
    var reasonType: Int? = null
    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int? = null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
    @ColumnMapping(columnName = "ObjectID")
    @SerializedName("ObjectID")
    var objectID: String? = null
    @ColumnMapping(columnName = "ObjectName")
    @SerializedName("ObjectName")
    var objectName: String? = null
    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null
    @ColumnMapping(columnName = "Reason")
    @SerializedName("Reason")
    var reason: String? = null
    @ColumnMapping(columnName = "ObjectType")
    @SerializedName("ObjectType")
    var objectType: Int? = null
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: Date? = null
    @ColumnMapping(columnName = "EditVersion")
    @SerializedName("EditVersion")
    var editVersion: String? = null
    @ColumnMapping(columnName = "IsCost")
    @SerializedName("IsCost")
    var isCost: Boolean = false

    @ColumnMapping(columnName = "IsCalculatorDebt")
    @SerializedName("IsCalculatorDebt")
    var isCalculatorDebt: Boolean = false
    /**
     * Boolean flag that defaults to false; bankReconsideDate below is nullable and no check here
     * ties it to this flag.
     */
    @ColumnMapping(columnName = "BankReconside")
    @SerializedName("BankReconside")
    var bankReconside: Boolean = false
    @ColumnMapping(columnName = "BankReconsideDate")
    @SerializedName("BankReconsideDate")
    var bankReconsideDate: Date? = null//Ngày pví

    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null
    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null
    @ColumnMapping(columnName = "ShiftRecordID")
    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null
    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null
    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null
    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null
    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null
    /**
     * Has no annotations, so Gson reads and writes it under the key editMode and no ColumnMapping
     * column is declared for it; it defaults to 0.
     */
    var editMode: Int = 0
}
