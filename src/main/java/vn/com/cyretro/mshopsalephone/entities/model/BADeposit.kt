package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * A bank deposit voucher (BADeposit table, see BADepositBase) as the receipt screens build it
 * and the data-access layer reads it.
 */
class BADeposit() : Parcelable {
    @SerializedName("ObjectName")
    var objectName: String? = null

    @SerializedName("CardName")
    var cardName: String? = null

    @SerializedName("RefDate")
    var refDate: Date? = null

    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0

    @SerializedName("Reason")
    var reason: String? = null

    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @SerializedName("RefNo")
    var refNo: String? = null

    @SerializedName("EmployeeName")
    var employeeName: String? = null

    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @SerializedName("ContactName")
    var contactName: String? = null

    @SerializedName("EmployeeID")
    var employeeID: String? = null

    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @SerializedName("DataJson")
    var dataJson: String? = null

    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @SerializedName("ObjectType")
    var objectType: Int = 0

    @SerializedName("RefID")
    var refID: String? = null

    @SerializedName("InvNoHistory")
    var invNoHistory: String? = null

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null

    @SerializedName("ObjectID")
    var objectID: String? = null

    @SerializedName("Address")
    var address: String? = null

    @SerializedName("BranchID")
    var branchID: String? = null

    @SerializedName("IsCalculatorDebt")
    var isCalculatorDebt: Boolean = false

    @SerializedName("BankAccountName")
    var bankAccountName: String? = null

    @SerializedName("ReasonType")
    var reasonType: Int = 0

    @SerializedName("BankReconside")
    var bankReconside: String? = null

    @SerializedName("BankReconsideDate")
    var bankReconsideDate: Date? = null

    @SerializedName("RefType")
    var refType: Int = 0

    @SerializedName("BankAccountID")
    var bankAccountID: String? = null

    @SerializedName("CardID")
    var cardID: String? = null

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        val loader = BADeposit::class.java.classLoader
        objectName = parcel.readValue(loader) as String?
        cardName = parcel.readValue(loader) as String?
        refDate = parcel.readValue(loader) as Date?
        totalAmount = parcel.readValue(loader) as Double
        reason = parcel.readValue(loader) as String?
        createdBy = parcel.readValue(loader) as String?
        refNo = parcel.readValue(loader) as String?
        employeeName = parcel.readValue(loader) as String?
        modifiedBy = parcel.readValue(loader) as String?
        contactName = parcel.readValue(loader) as String?
        employeeID = parcel.readValue(loader) as String?
        createdDate = parcel.readValue(loader) as Date?
        dataJson = parcel.readValue(loader) as String?
        modifiedDate = parcel.readValue(loader) as Date?
        objectType = parcel.readValue(loader) as Int
        refID = parcel.readValue(loader) as String?
        invNoHistory = parcel.readValue(loader) as String?
        editMode = parcel.readValue(loader) as Int
        shiftRecordID = parcel.readValue(loader) as String?
        objectID = parcel.readValue(loader) as String?
        address = parcel.readValue(loader) as String?
        branchID = parcel.readValue(loader) as String?
        isCalculatorDebt = parcel.readValue(loader) as Boolean
        bankAccountName = parcel.readValue(loader) as String?
        reasonType = parcel.readValue(loader) as Int
        bankReconside = parcel.readValue(loader) as String?
        bankReconsideDate = parcel.readValue(loader) as Date?
        refType = parcel.readValue(loader) as Int
        bankAccountID = parcel.readValue(loader) as String?
        cardID = parcel.readValue(loader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(objectName)
        parcel.writeValue(cardName)
        parcel.writeValue(refDate)
        parcel.writeValue(totalAmount)
        parcel.writeValue(reason)
        parcel.writeValue(createdBy)
        parcel.writeValue(refNo)
        parcel.writeValue(employeeName)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(contactName)
        parcel.writeValue(employeeID)
        parcel.writeValue(createdDate)
        parcel.writeValue(dataJson)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(objectType)
        parcel.writeValue(refID)
        parcel.writeValue(invNoHistory)
        parcel.writeValue(editMode)
        parcel.writeValue(shiftRecordID)
        parcel.writeValue(objectID)
        parcel.writeValue(address)
        parcel.writeValue(branchID)
        parcel.writeValue(isCalculatorDebt)
        parcel.writeValue(bankAccountName)
        parcel.writeValue(reasonType)
        parcel.writeValue(bankReconside)
        parcel.writeValue(bankReconsideDate)
        parcel.writeValue(refType)
        parcel.writeValue(bankAccountID)
        parcel.writeValue(cardID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BADeposit> {
        override fun createFromParcel(parcel: Parcel): BADeposit {
            return BADeposit(parcel)
        }

        override fun newArray(size: Int): Array<BADeposit?> {
            return arrayOfNulls(size)
        }
    }
}
