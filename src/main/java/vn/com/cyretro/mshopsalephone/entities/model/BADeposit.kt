/*
 * Carries one deposit voucher's values as plain mutable properties with no checks or links between
 * them, so they can be set in any order. The annotations let the table mapping and Gson fill and
 * read the properties by column name. The Parcelable part copies them between Android components:
 * writeToParcel sends each property through Parcel.writeValue, and the CREATOR companion rebuilds
 * an instance through the Parcel constructor, which reads the same values back with readValue.
 * Those two methods share one sequence of values and must change together.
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
 * A bank deposit voucher (BADeposit table, see BADepositBase) as the receipt screens build it
 * and the data-access layer reads it.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class BADeposit() : Parcelable {
    @ColumnMapping(columnName = "ObjectName")
    @SerializedName("ObjectName")
    var objectName: String? = null

    @ColumnMapping(columnName = "CardName")
    @SerializedName("CardName")
    var cardName: String? = null

    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: Date? = null

    /**
     * Non-null with a 0.0 default, so a voucher whose amount was never set still writes a Double
     * to the parcel, which the constructor's non-null cast needs.
     */
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double = 0.0

    @ColumnMapping(columnName = "Reason")
    @SerializedName("Reason")
    var reason: String? = null

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null

    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "ContactName")
    @SerializedName("ContactName")
    var contactName: String? = null

    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "DataJson")
    @SerializedName("DataJson")
    var dataJson: String? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "ObjectType")
    @SerializedName("ObjectType")
    var objectType: Int = 0

    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null

    @ColumnMapping(columnName = "InvNoHistory")
    @SerializedName("InvNoHistory")
    var invNoHistory: String? = null

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    @ColumnMapping(columnName = "ShiftRecordID")
    @SerializedName("ShiftRecordID")
    var shiftRecordID: String? = null

    @ColumnMapping(columnName = "ObjectID")
    @SerializedName("ObjectID")
    var objectID: String? = null

    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null

    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null

    @ColumnMapping(columnName = "IsCalculatorDebt")
    @SerializedName("IsCalculatorDebt")
    var isCalculatorDebt: Boolean = false

    @ColumnMapping(columnName = "BankAccountName")
    @SerializedName("BankAccountName")
    var bankAccountName: String? = null

    @ColumnMapping(columnName = "ReasonType")
    @SerializedName("ReasonType")
    var reasonType: Int = 0

    @ColumnMapping(columnName = "BankReconside")
    @SerializedName("BankReconside")
    var bankReconside: String? = null

    @ColumnMapping(columnName = "BankReconsideDate")
    @SerializedName("BankReconsideDate")
    var bankReconsideDate: Date? = null

    @ColumnMapping(columnName = "RefType")
    @SerializedName("RefType")
    var refType: Int = 0

    @ColumnMapping(columnName = "BankAccountID")
    @SerializedName("BankAccountID")
    var bankAccountID: String? = null

    @ColumnMapping(columnName = "CardID")
    @SerializedName("CardID")
    var cardID: String? = null

    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // Passed to every readValue so it can load the classes of values written as objects, such
        // as the Date properties, which writeValue stores as Serializable.
        val loader = BADeposit::class.java.classLoader
        // Each readValue takes the next tagged value off the parcel. A null written for a String?
        // or Date? property comes back as null and the nullable cast keeps it. The non-null casts
        // for totalAmount, objectType, editMode, isCalculatorDebt, reasonType and refType throw if
        // a null or a value of another type arrives, which happens when this sequence and
        // writeToParcel drift apart.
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

    /**
     * writeValue puts a type tag before each value and gives null a tag of its own, which lets the
     * constructor read every slot untyped. Adding a property here without the matching read at the
     * same place in the constructor shifts every later read onto its neighbour's value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(objectName)
        parcel.writeValue(cardName)
        // A Date has no tag of its own, so writeValue writes it as a Serializable object and the
        // reader gets a new Date with the same time.
        parcel.writeValue(refDate)
        // Boxed to a Double and never null, which keeps the constructor's non-null cast valid.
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
        // editMode goes into the parcel although it has no @ColumnMapping, so its value survives
        // being passed between components.
        parcel.writeValue(editMode)
        parcel.writeValue(shiftRecordID)
        parcel.writeValue(objectID)
        parcel.writeValue(address)
        parcel.writeValue(branchID)
        // Written as a boxed Boolean, which the constructor reads back with a non-null cast.
        parcel.writeValue(isCalculatorDebt)
        parcel.writeValue(bankAccountName)
        parcel.writeValue(reasonType)
        parcel.writeValue(bankReconside)
        parcel.writeValue(bankReconsideDate)
        parcel.writeValue(refType)
        parcel.writeValue(bankAccountID)
        parcel.writeValue(cardID)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives BADeposit the static CREATOR field that Android looks up
     * to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BADeposit> {
        override fun createFromParcel(parcel: Parcel): BADeposit {
            return BADeposit(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; the caller fills it.
         */
        override fun newArray(size: Int): Array<BADeposit?> {
            return arrayOfNulls(size)
        }
    }
}
