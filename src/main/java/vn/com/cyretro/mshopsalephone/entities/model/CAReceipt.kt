/*
 * Holds one receipt record as a bean that can also be passed as a Parcelable. Each constructor
 * property uses @field: targets, so ColumnMapping and SerializedName land on the JVM backing
 * fields, where Gson reads SerializedName by reflection. writeToParcel writes 25 values, and
 * CREATOR reads them back in the same order and passes them by position to the constructor. All
 * three orders must stay in step: a mismatch between two values of the same type goes unnoticed,
 * while a mismatch between types breaks the read.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Unlike CAPayment, totalAmount, objectType, reasonType and refType are non-null and default to
 * zero. editMode here has a column and JSON name, EditMode.
 */
class CAReceipt(
        @field:ColumnMapping(columnName = "RefID") @field:SerializedName("RefID") var refID: String? = null,
        @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID: String? = null,
        @field:ColumnMapping(columnName = "RefDate") @field:SerializedName("RefDate") var refDate: Date? = null,
        @field:ColumnMapping(columnName = "RefNo") @field:SerializedName("RefNo") var refNo: String? = null,
        @field:ColumnMapping(columnName = "TotalAmount") @field:SerializedName("TotalAmount") var totalAmount: Double = 0.0,
        @field:ColumnMapping(columnName = "ObjectID") @field:SerializedName("ObjectID") var objectID: String? = null,
        @field:ColumnMapping(columnName = "CustomerTel") @field:SerializedName("CustomerTel") var customerTel: String? = null,
        @field:ColumnMapping(columnName = "ObjectType") @field:SerializedName("ObjectType") var objectType: Int = 0,
        @field:ColumnMapping(columnName = "ObjectName") @field:SerializedName("ObjectName") var objectName: String? = null,
        @field:ColumnMapping(columnName = "ContactName") @field:SerializedName("ContactName") var contactName: String? = null,
        @field:ColumnMapping(columnName = "Address") @field:SerializedName("Address") var address: String? = null,
        @field:ColumnMapping(columnName = "ReasonType") @field:SerializedName("ReasonType") var reasonType: Int = 0,
        @field:ColumnMapping(columnName = "EmployeeID") @field:SerializedName("EmployeeID") var employeeID: String? = null,
        @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate: Date? = null,
        @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate: Date? = null,
        @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy: String? = null,
        @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy: String? = null,
        @field:ColumnMapping(columnName = "RefType") @field:SerializedName("RefType") var refType: Int = 0,
        @field:ColumnMapping(columnName = "Reason") @field:SerializedName("Reason") var reason:String? = null,
        @field:ColumnMapping(columnName = "EmployeeName") @field:SerializedName("EmployeeName") var employeeName:String? = null,
        @field:ColumnMapping(columnName = "InvNoHistory") @field:SerializedName("InvNoHistory") var invNoHistory:String? = null,
        @field:ColumnMapping(columnName = "IsCalculatorDebt") @field:SerializedName("IsCalculatorDebt") var isCalculatorDebt:Boolean = false,
        @field:ColumnMapping(columnName = "DataJson") @field:SerializedName("DataJson") var dataJson:String? = null,
        @field:ColumnMapping(columnName = "ShiftRecordID") @field:SerializedName("ShiftRecordID") var shiftRecordID:String? = null,
        @field:ColumnMapping(columnName = "EditMode") @field:SerializedName("EditMode") var editMode: Int = 0
): Parcelable{

    // Returns 0 because nothing written to the parcel is a file descriptor.
    override fun describeContents(): Int{
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int){
        parcel.writeString(refID)
        parcel.writeString(branchID)
        // refDate goes through Java serialization, and a null date comes back as null.
        parcel.writeSerializable(refDate)
        parcel.writeString(refNo)
        // totalAmount is a non-null Double, so it is written as a plain double with no null
        // marker.
        parcel.writeDouble(totalAmount)
        parcel.writeString(objectID)
        parcel.writeString(customerTel)
        // objectType, reasonType and refType are non-null Int values written directly, so a code
        // of 0 is indistinguishable from the default.
        parcel.writeInt(objectType)
        parcel.writeString(objectName)
        parcel.writeString(contactName)
        parcel.writeString(address)
        parcel.writeInt(reasonType)
        parcel.writeString(employeeID)
        // modifiedDate is written before createdDate, matching the constructor order. Both are
        // read as Date?, so swapping only one side would silently exchange the two dates.
        parcel.writeSerializable(modifiedDate)
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeString(modifiedBy)
        parcel.writeInt(refType)
        parcel.writeString(reason)
        parcel.writeString(employeeName)
        parcel.writeString(invNoHistory)
        // The flag is written as 1 or 0. For example, true becomes 1 at the 22nd position, and
        // readInt() != 0 restores it to true.
        parcel.writeInt(if (isCalculatorDebt) 1 else 0)
        // dataJson is carried as one opaque string, and nothing in this class parses it.
        parcel.writeString(dataJson)
        parcel.writeString(shiftRecordID)
        // editMode is written last, matching the last argument read in createFromParcel.
        parcel.writeInt(editMode)
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android uses to
    // unparcel it.
    companion object CREATOR : Parcelable.Creator<CAReceipt> {
        override fun createFromParcel(parcel: Parcel): CAReceipt {
            // Reads the 25 values in the same sequence they were written. Because every argument
            // is supplied, the constructor defaults never apply, so a string written as null comes
            // back as null.
            return CAReceipt(
                    parcel.readString(), parcel.readString(),parcel.readSerializable() as Date?,parcel.readString(),parcel.readDouble(),parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString(),parcel.readSerializable() as Date?,parcel.readSerializable() as Date?,parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt() != 0,parcel.readString(),parcel.readString(),parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size holding only nulls, for Parcel to fill when it
         * reads arrays of CAReceipt.
         */
        override fun newArray(size: Int): Array<CAReceipt?>{
            return arrayOfNulls(size)
        }
    }
}
