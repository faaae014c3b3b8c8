package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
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
    @field:ColumnMapping(columnName = "BranchID") @field:SerializedName("BranchID") var branchID:String? = "",
    @field:ColumnMapping(columnName = "BranchCode") @field:SerializedName("BranchCode") var branchCode:String? = "",
    @field:ColumnMapping(columnName = "BranchName") @field:SerializedName("BranchName") var branchName:String? = "",
    @field:ColumnMapping(columnName = "Tel") @field:SerializedName("Tel") var tel:String? = "",
    @field:ColumnMapping(columnName = "Email") @field:SerializedName("Email") var email:String? = "",
    @field:ColumnMapping(columnName = "Address") @field:SerializedName("Address") var address:String? = "",
    @field:ColumnMapping(columnName = "Country") @field:SerializedName("Country") var country:String? = null,
    @field:ColumnMapping(columnName = "ProvinceOrCity") @field:SerializedName("ProvinceOrCity") var provinceOrCity:String? = null,
    @field:ColumnMapping(columnName = "District") @field:SerializedName("District") var district:String? = null,
    @field:ColumnMapping(columnName = "WardOrCommune") @field:SerializedName("WardOrCommune") var wardOrCommune:String? = null,
    @field:ColumnMapping(columnName = "Street") @field:SerializedName("Street") var street:String? = null,
    @field:ColumnMapping(columnName = "TaxCode") @field:SerializedName("TaxCode") var taxCode:String? = null,
    @field:ColumnMapping(columnName = "CurrencyID") @field:SerializedName("CurrencyID") var currencyID:String? = "",
    @field:ColumnMapping(columnName = "IsVirtualBranch") @field:SerializedName("IsVirtualBranch") var isVirtualBranch:Boolean = false,
    @field:ColumnMapping(columnName = "Inactive") @field:SerializedName("Inactive") var inactive:Boolean = false,
    @field:ColumnMapping(columnName = "CreatedDate") @field:SerializedName("CreatedDate") var createdDate:Date? = null,
    @field:ColumnMapping(columnName = "CreatedBy") @field:SerializedName("CreatedBy") var createdBy:String? = null,
    @field:ColumnMapping(columnName = "ModifiedDate") @field:SerializedName("ModifiedDate") var modifiedDate:Date? = null,
    @field:ColumnMapping(columnName = "ModifiedBy") @field:SerializedName("ModifiedBy") var modifiedBy:String? = null,
    @field:ColumnMapping(columnName = "ProvinceOrCityCode") @field:SerializedName("ProvinceOrCityCode") var provinceOrCityCode:String? = null,
    @field:ColumnMapping(columnName = "DistrictCode") @field:SerializedName("DistrictCode") var districtCode:String? = null,
    @field:ColumnMapping(columnName = "WardOrCommuneCode") @field:SerializedName("WardOrCommuneCode") var wardOrCommuneCode:String? = null,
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
        parcel.writeString(branchID)
        parcel.writeString(branchCode)
        parcel.writeString(branchName)
        parcel.writeString(tel)
        parcel.writeString(email)
        parcel.writeString(address)
        parcel.writeString(country)
        parcel.writeString(provinceOrCity)
        parcel.writeString(district)
        parcel.writeString(wardOrCommune)
        parcel.writeString(street)
        parcel.writeString(taxCode)
        parcel.writeString(currencyID)
        // Booleans are written as 1 or 0, and any nonzero int reads back as true.
        parcel.writeInt(if (isVirtualBranch) 1 else 0)
        parcel.writeInt(if (inactive) 1 else 0)
        // writeSerializable accepts a null Date, and the Date? cast on read returns it as null.
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(modifiedBy)
        parcel.writeString(provinceOrCityCode)
        parcel.writeString(districtCode)
        parcel.writeString(wardOrCommuneCode)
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
