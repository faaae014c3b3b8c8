package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * createFromParcel reads these as positional constructor arguments, so writeToParcel must follow
 * this parameter order exactly. A mismatch misreads every field after it.
 */
class CAReceipt(
        var RefID: String? = null,
        var BranchID: String? = null,
        var RefDate: Date? = null,
        var RefNo: String? = null,
        var TotalAmount: Double = 0.0,
        var ObjectID: String? = null,
        var CustomerTel: String? = null,
        var ObjectType: Int = 0,
        var ObjectName: String? = null,
        var ContactName: String? = null,
        var Address: String? = null,
        var ReasonType: Int = 0,
        var EmployeeID: String? = null,
        var ModifiedDate: Date? = null,
        var CreatedDate: Date? = null,
        var CreatedBy: String? = null,
        var ModifiedBy: String? = null,
        var RefType: Int = 0,
        var Reason:String? = null,
        var EmployeeName:String? = null,
        var InvNoHistory:String? = null,
        var IsCalculatorDebt:Boolean = false,
        var DataJson:String? = null,
        var ShiftRecordID:String? = null,
        var EditMode: Int = 0
): Parcelable{

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int{
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int){
        parcel.writeString(RefID)
        parcel.writeString(BranchID)
        // A null date is written as is and reads back as null through the Date? cast.
        parcel.writeSerializable(RefDate)
        parcel.writeString(RefNo)
        // TotalAmount is non-null, so writeDouble needs no null marker. An unset amount goes
        // across as 0.0.
        parcel.writeDouble(TotalAmount)
        parcel.writeString(ObjectID)
        parcel.writeString(CustomerTel)
        parcel.writeInt(ObjectType)
        parcel.writeString(ObjectName)
        parcel.writeString(ContactName)
        parcel.writeString(Address)
        parcel.writeInt(ReasonType)
        parcel.writeString(EmployeeID)
        parcel.writeSerializable(ModifiedDate)
        parcel.writeSerializable(CreatedDate)
        parcel.writeString(CreatedBy)
        parcel.writeString(ModifiedBy)
        parcel.writeInt(RefType)
        parcel.writeString(Reason)
        parcel.writeString(EmployeeName)
        parcel.writeString(InvNoHistory)
        // Written as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (IsCalculatorDebt) 1 else 0)
        parcel.writeString(DataJson)
        parcel.writeString(ShiftRecordID)
        // EditMode must stay the last write because it is the last argument read.
        parcel.writeInt(EditMode)
    }

    /**
     * The companion's name gives CAReceipt the static CREATOR field that Android requires.
     */
    companion object CREATOR : Parcelable.Creator<CAReceipt> {
        override fun createFromParcel(parcel: Parcel): CAReceipt {
            return CAReceipt(
                    parcel.readString(), parcel.readString(),parcel.readSerializable() as Date?,parcel.readString(),parcel.readDouble(),parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString(),parcel.readSerializable() as Date?,parcel.readSerializable() as Date?,parcel.readString(),parcel.readString(),parcel.readInt(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt() != 0,parcel.readString(),parcel.readString(),parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CAReceipt?>{
            return arrayOfNulls(size)
        }
    }
}
