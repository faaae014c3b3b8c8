/*
 * Holds one customer's values in mutable, mostly nullable properties that the table mapping, Gson
 * and Android parcels read and write. The only derived value is buildFullAddress, which joins four
 * of the address strings for display. A Customer travels between components through writeToParcel
 * and the CREATOR companion, which rebuilds it through the Parcel constructor by reading back,
 * with readValue, the values writeToParcel wrote. Because those two methods share one fixed
 * sequence of tagged values, a property added to one must be added at the same place in the other.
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
 * A customer row as the data-access layer reads it (fields of the Customer table, see
 * CustomerBase) and as the API sends it; JSON keeps the table's column names.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson. The parcel holds every property in declaration
 * order.
 */
class Customer() : Parcelable {
    /**
     * A nullable Int, unlike gender, so a null survives the parcel round trip instead of becoming
     * 0.
     */
    @ColumnMapping(columnName = "MembershipID")
    @SerializedName("MembershipID")
    var membershipID: Int? = null

    @ColumnMapping(columnName = "MemberCardNo")
    @SerializedName("MemberCardNo")
    var memberCardNo: String? = null

    @ColumnMapping(columnName = "CustomerID")
    @SerializedName("CustomerID")
    var customerID: String? = null

    @ColumnMapping(columnName = "CustomerName")
    @SerializedName("CustomerName")
    var customerName: String? = null

    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null

    @ColumnMapping(columnName = "MemberLevelID")
    @SerializedName("MemberLevelID")
    var memberLevelID: String? = null

    @ColumnMapping(columnName = "Tel")
    @SerializedName("Tel")
    var tel: String? = null

    @ColumnMapping(columnName = "Email")
    @SerializedName("Email")
    var email: String? = null

    @ColumnMapping(columnName = "Address")
    @SerializedName("Address")
    var address: String? = null

    @ColumnMapping(columnName = "Description")
    @SerializedName("Description")
    var description: String? = null

    @ColumnMapping(columnName = "CreatedBy")
    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @ColumnMapping(columnName = "ModifiedBy")
    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @ColumnMapping(columnName = "CompanyName")
    @SerializedName("CompanyName")
    var companyName: String? = null

    @ColumnMapping(columnName = "CompanyTaxCode")
    @SerializedName("CompanyTaxCode")
    var companyTaxCode: String? = null

    /**
     * Not used by buildFullAddress, which reads exportDistrict instead. The same holds for
     * addressProvince and addressVillage against their export counterparts.
     */
    @ColumnMapping(columnName = "AddressDistrict")
    @SerializedName("AddressDistrict")
    var addressDistrict: String? = null

    @ColumnMapping(columnName = "ExportDistrict")
    @SerializedName("ExportDistrict")
    var exportDistrict: String? = null

    @ColumnMapping(columnName = "AddressProvince")
    @SerializedName("AddressProvince")
    var addressProvince: String? = null

    @ColumnMapping(columnName = "ExportProvince")
    @SerializedName("ExportProvince")
    var exportProvince: String? = null

    @ColumnMapping(columnName = "AddressVillage")
    @SerializedName("AddressVillage")
    var addressVillage: String? = null

    @ColumnMapping(columnName = "ExportVillage")
    @SerializedName("ExportVillage")
    var exportVillage: String? = null

    @ColumnMapping(columnName = "CustomerCategoryID")
    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = null

    @ColumnMapping(columnName = "CustomerCode")
    @SerializedName("CustomerCode")
    var customerCode: String? = null

    @ColumnMapping(columnName = "CustomerNameAbbr")
    @SerializedName("CustomerNameAbbr")
    var customerNameAbbr: String? = null

    @ColumnMapping(columnName = "NormalizedTel")
    @SerializedName("NormalizedTel")
    var normalizedTel: String? = null

    @ColumnMapping(columnName = "StandardTel")
    @SerializedName("StandardTel")
    var standardTel: String? = null

    @ColumnMapping(columnName = "MembershipCode")
    @SerializedName("MembershipCode")
    var membershipCode: String? = null

    @ColumnMapping(columnName = "IdentifyNumber")
    @SerializedName("IdentifyNumber")
    var identifyNumber: String? = null

    /**
     * Non-null Booleans and Ints such as this one default to false or 0 and are always written
     * boxed, which the constructor's non-null casts rely on.
     */
    @ColumnMapping(columnName = "Inactive")
    @SerializedName("Inactive")
    var inactive: Boolean = false

    @ColumnMapping(columnName = "Gender")
    @SerializedName("Gender")
    var gender: Int = 0

    @ColumnMapping(columnName = "Birthday")
    @SerializedName("Birthday")
    var birthday: Date? = null

    @ColumnMapping(columnName = "CreatedDate")
    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @ColumnMapping(columnName = "ModifiedDate")
    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @ColumnMapping(columnName = "IsInviteUseFiveShop")
    @SerializedName("IsInviteUseFiveShop")
    var isInviteUseFiveShop: Boolean = false

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    @ColumnMapping(columnName = "MemberLevelName")
    @SerializedName("MemberLevelName")
    var memberLevelName: String? = null

    /**
     * The address followed by the ward, district and province names, each non-empty part joined
     * with ", " (the form the customer list shows); "" when all are empty.
     */
    fun buildFullAddress(): String {
        // Nulls and empty strings are both dropped, but a string of spaces is kept because only
        // emptiness is tested. The order address, village, district, province is fixed by this
        // list. For example, address "A", exportVillage "", exportDistrict null and exportProvince
        // "P" give "A, P".
        return listOfNotNull(
            address?.takeIf { it.isNotEmpty() },
            exportVillage?.takeIf { it.isNotEmpty() },
            exportDistrict?.takeIf { it.isNotEmpty() },
            exportProvince?.takeIf { it.isNotEmpty() }
        ).joinToString(", ")
    }


    /**
     * Reads the fields in the order [writeToParcel] writes them.
     */
    constructor(parcel: Parcel) : this() {
        // Passed to every readValue so it can load the classes of values written as objects, such
        // as the Date properties, which writeValue stores as Serializable.
        val loader = Customer::class.java.classLoader
        // membershipID is read with a nullable cast, so a written null returns as null. The
        // non-null casts below for inactive, gender, isInviteUseFiveShop and editMode throw if the
        // slot holds a null or a value of another type, which happens as soon as this sequence and
        // writeToParcel disagree.
        membershipID = parcel.readValue(loader) as Int?
        memberCardNo = parcel.readValue(loader) as String?
        customerID = parcel.readValue(loader) as String?
        customerName = parcel.readValue(loader) as String?
        branchID = parcel.readValue(loader) as String?
        memberLevelID = parcel.readValue(loader) as String?
        tel = parcel.readValue(loader) as String?
        email = parcel.readValue(loader) as String?
        address = parcel.readValue(loader) as String?
        description = parcel.readValue(loader) as String?
        createdBy = parcel.readValue(loader) as String?
        modifiedBy = parcel.readValue(loader) as String?
        companyName = parcel.readValue(loader) as String?
        companyTaxCode = parcel.readValue(loader) as String?
        addressDistrict = parcel.readValue(loader) as String?
        exportDistrict = parcel.readValue(loader) as String?
        addressProvince = parcel.readValue(loader) as String?
        exportProvince = parcel.readValue(loader) as String?
        addressVillage = parcel.readValue(loader) as String?
        exportVillage = parcel.readValue(loader) as String?
        customerCategoryID = parcel.readValue(loader) as String?
        customerCode = parcel.readValue(loader) as String?
        customerNameAbbr = parcel.readValue(loader) as String?
        normalizedTel = parcel.readValue(loader) as String?
        standardTel = parcel.readValue(loader) as String?
        membershipCode = parcel.readValue(loader) as String?
        identifyNumber = parcel.readValue(loader) as String?
        inactive = parcel.readValue(loader) as Boolean
        gender = parcel.readValue(loader) as Int
        // Dates come back as new Date objects holding the same time, rebuilt from the Serializable
        // form writeValue used.
        birthday = parcel.readValue(loader) as Date?
        createdDate = parcel.readValue(loader) as Date?
        modifiedDate = parcel.readValue(loader) as Date?
        isInviteUseFiveShop = parcel.readValue(loader) as Boolean
        // editMode has no @ColumnMapping but is restored from the parcel like the other
        // properties.
        editMode = parcel.readValue(loader) as Int
        // memberLevelName is the last value written, so it is the last read; a new property goes
        // after it in both methods or at the same inner position in both.
        memberLevelName = parcel.readValue(loader) as String?
    }

    /**
     * writeValue prefixes each value with a type tag and gives null a tag of its own, so Strings,
     * boxed numbers, Booleans and Dates can share one untyped sequence.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(membershipID)
        parcel.writeValue(memberCardNo)
        parcel.writeValue(customerID)
        parcel.writeValue(customerName)
        parcel.writeValue(branchID)
        parcel.writeValue(memberLevelID)
        parcel.writeValue(tel)
        parcel.writeValue(email)
        parcel.writeValue(address)
        parcel.writeValue(description)
        parcel.writeValue(createdBy)
        parcel.writeValue(modifiedBy)
        parcel.writeValue(companyName)
        parcel.writeValue(companyTaxCode)
        parcel.writeValue(addressDistrict)
        parcel.writeValue(exportDistrict)
        parcel.writeValue(addressProvince)
        parcel.writeValue(exportProvince)
        parcel.writeValue(addressVillage)
        parcel.writeValue(exportVillage)
        parcel.writeValue(customerCategoryID)
        parcel.writeValue(customerCode)
        parcel.writeValue(customerNameAbbr)
        parcel.writeValue(normalizedTel)
        parcel.writeValue(standardTel)
        parcel.writeValue(membershipCode)
        parcel.writeValue(identifyNumber)
        parcel.writeValue(inactive)
        // Boxed to an Integer; the constructor's non-null Int cast relies on this value never
        // being null.
        parcel.writeValue(gender)
        parcel.writeValue(birthday)
        parcel.writeValue(createdDate)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(isInviteUseFiveShop)
        parcel.writeValue(editMode)
        parcel.writeValue(memberLevelName)
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Customer the static CREATOR field that Android looks up
     * to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Customer> {
        override fun createFromParcel(parcel: Parcel): Customer {
            return Customer(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null; the caller fills it.
         */
        override fun newArray(size: Int): Array<Customer?> {
            return arrayOfNulls(size)
        }
    }
}
