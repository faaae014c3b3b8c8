package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * The parcel layout is positional. writeToParcel and createFromParcel must list the fields in this
 * constructor's parameter order, or every later field is misread.
 */
class Branch(
    var BranchID:String? = "",
    var BranchCode:String? = "",
    var BranchName:String? = "",
    var Tel:String? = "",
    var Email:String? = "",
    var Address:String? = "",
    var Country:String? = null,
    var ProvinceOrCity:String? = null,
    var District:String? = null,
    var WardOrCommune:String? = null,
    var Street:String? = null,
    var TaxCode:String? = null,
    var CurrencyID:String? = "",
    var IsVirtualBranch:Boolean = false,
    var Inactive:Boolean = false,
    var CreatedDate:Date? = null,
    var CreatedBy:String? = null,
    var ModifiedDate:Date? = null,
    var ModifiedBy:String? = null,
    var ProvinceOrCityCode:String? = null,
    var DistrictCode:String? = null,
    var WardOrCommuneCode:String? = null,
    @IgnoreColumn
    @IEditMode
    var editMode:Int = 0
):Parcelable{
    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents():Int{
        return 0
    }

    override fun writeToParcel(parcel:Parcel,flags:Int){
        parcel.writeString(BranchID)
        parcel.writeString(BranchCode)
        parcel.writeString(BranchName)
        parcel.writeString(Tel)
        parcel.writeString(Email)
        parcel.writeString(Address)
        parcel.writeString(Country)
        parcel.writeString(ProvinceOrCity)
        parcel.writeString(District)
        parcel.writeString(WardOrCommune)
        parcel.writeString(Street)
        parcel.writeString(TaxCode)
        parcel.writeString(CurrencyID)
        // Booleans are written as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (IsVirtualBranch) 1 else 0)
        parcel.writeInt(if (Inactive) 1 else 0)
        // writeSerializable accepts a null Date, and the Date? cast on read returns it as null.
        parcel.writeSerializable(CreatedDate)
        parcel.writeString(CreatedBy)
        parcel.writeSerializable(ModifiedDate)
        parcel.writeString(ModifiedBy)
        parcel.writeString(ProvinceOrCityCode)
        parcel.writeString(DistrictCode)
        parcel.writeString(WardOrCommuneCode)
        // editMode is kept out of the columns by @IgnoreColumn but still crosses the parcel, as
        // the last int.
        parcel.writeInt(editMode)
    }

    /**
     * The companion's name gives Branch the static CREATOR field that Android looks up to rebuild
     * it from a parcel.
     */
    companion object CREATOR:Parcelable.Creator<Branch>{
        override fun createFromParcel(parcel:Parcel):Branch{
            // A new field needs its read inserted here at the same position as its write.
            return Branch(
                parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt() != 0,parcel.readInt() != 0,parcel.readSerializable() as Date?,parcel.readString(),parcel.readSerializable() as Date?,parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt())
        }

        override fun newArray(size:Int):Array<Branch?>{
            return arrayOfNulls(size)
        }
    }

}
