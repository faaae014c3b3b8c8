/*
 * Holds one branch record as a mutable bean whose annotations give each property one name used
 * both as a database column and as a JSON key, and which Android can pass between components as a
 * Parcelable. writeToParcel flattens every constructor property into a Parcel in a fixed order.
 * The CREATOR companion rebuilds an instance by reading the values back in that order and passing
 * each one, by position, to the constructor. The write order, the read order and the constructor's
 * parameter order must all agree. Adding, dropping or moving a property in one place without the
 * others shifts every later value into the wrong slot.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor on the
 * JVM. editMode is the only property with IgnoreColumn and IEditMode, and it has no ColumnMapping
 * or SerializedName name.
 */
class Branch(
    @ColumnMapping(columnName = "BranchID") @SerializedName("BranchID")
    var branchID:String? = "",
    @ColumnMapping(columnName = "BranchCode") @SerializedName("BranchCode")
    var branchCode:String? = "",
    @ColumnMapping(columnName = "BranchName") @SerializedName("BranchName")
    var branchName:String? = "",
    @ColumnMapping(columnName = "Tel") @SerializedName("Tel")
    var tel:String? = "",
    @ColumnMapping(columnName = "Email") @SerializedName("Email")
    var email:String? = "",
    @ColumnMapping(columnName = "Address") @SerializedName("Address")
    var address:String? = "",
    @ColumnMapping(columnName = "Country") @SerializedName("Country")
    var country:String? = null,
    @ColumnMapping(columnName = "ProvinceOrCity") @SerializedName("ProvinceOrCity")
    var provinceOrCity:String? = null,
    @ColumnMapping(columnName = "District") @SerializedName("District")
    var district:String? = null,
    @ColumnMapping(columnName = "WardOrCommune") @SerializedName("WardOrCommune")
    var wardOrCommune:String? = null,
    @ColumnMapping(columnName = "Street") @SerializedName("Street")
    var street:String? = null,
    @ColumnMapping(columnName = "TaxCode") @SerializedName("TaxCode")
    var taxCode:String? = null,
    @ColumnMapping(columnName = "CurrencyID") @SerializedName("CurrencyID")
    var currencyID:String? = "",
    @ColumnMapping(columnName = "IsVirtualBranch") @SerializedName("IsVirtualBranch")
    var isVirtualBranch:Boolean = false,
    @ColumnMapping(columnName = "Inactive") @SerializedName("Inactive")
    var inactive:Boolean = false,
    @ColumnMapping(columnName = "CreatedDate") @SerializedName("CreatedDate")
    var createdDate:Date? = null,
    @ColumnMapping(columnName = "CreatedBy") @SerializedName("CreatedBy")
    var createdBy:String? = null,
    @ColumnMapping(columnName = "ModifiedDate") @SerializedName("ModifiedDate")
    var modifiedDate:Date? = null,
    @ColumnMapping(columnName = "ModifiedBy") @SerializedName("ModifiedBy")
    var modifiedBy:String? = null,
    @ColumnMapping(columnName = "ProvinceOrCityCode") @SerializedName("ProvinceOrCityCode")
    var provinceOrCityCode:String? = null,
    @ColumnMapping(columnName = "DistrictCode") @SerializedName("DistrictCode")
    var districtCode:String? = null,
    @ColumnMapping(columnName = "WardOrCommuneCode") @SerializedName("WardOrCommuneCode")
    var wardOrCommuneCode:String? = null,
    @IgnoreColumn
    @IEditMode
    var editMode:Int = 0
):Parcelable{
    // Returns 0 because none of the values written to the parcel is a file descriptor.
    override fun describeContents():Int{
        return 0
    }

    override fun writeToParcel(parcel:Parcel,flags:Int){
        // The first 13 writes are strings; writeString accepts null, so a missing value travels as
        // null.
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
        // Each flag goes out as 1 or 0, and createFromParcel turns it back into a Boolean with !=
        // 0.
        parcel.writeInt(if (isVirtualBranch) 1 else 0)
        parcel.writeInt(if (inactive) 1 else 0)
        // The date travels through Java serialization because Date is Serializable, and a null
        // date comes back as null.
        parcel.writeSerializable(createdDate)
        parcel.writeString(createdBy)
        parcel.writeSerializable(modifiedDate)
        parcel.writeString(modifiedBy)
        parcel.writeString(provinceOrCityCode)
        parcel.writeString(districtCode)
        parcel.writeString(wardOrCommuneCode)
        // editMode is written last and must stay the last value read.
        parcel.writeInt(editMode)
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // to unparcel it.
    companion object CREATOR:Parcelable.Creator<Branch>{
        override fun createFromParcel(parcel:Parcel):Branch{
            // Reads 23 values in the order they were written: 13 strings, two flags, then created
            // date and user, modified date and user, three area codes and editMode. Because every
            // argument is passed, no constructor default applies here, so a null string stays null
            // instead of taking its default.
            return Branch(
                parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt() != 0,parcel.readInt() != 0,parcel.readSerializable() as Date?,parcel.readString(),parcel.readSerializable() as Date?,parcel.readString(),parcel.readString(),parcel.readString(),parcel.readString(),parcel.readInt())
        }

        /**
         * Returns an array of the requested size holding only nulls, for Parcel to fill when it
         * reads arrays of Branch.
         */
        override fun newArray(size:Int):Array<Branch?>{
            return arrayOfNulls(size)
        }
    }

}
