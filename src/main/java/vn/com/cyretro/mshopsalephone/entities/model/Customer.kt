package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.IgnoreColumn
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.worker.database.sqlite.entities.IEditMode

/**
 * A customer row as the data-access layer reads it (fields of the Customer table, see
 * CustomerBase) and as the API sends it; JSON keeps the table's column names.
 */
class Customer() : Parcelable {
    @SerializedName("MembershipID")
    var membershipID: Int? = null

    @SerializedName("MemberCardNo")
    var memberCardNo: String? = null

    @SerializedName("CustomerID")
    var customerID: String? = null

    @SerializedName("CustomerName")
    var customerName: String? = null

    @SerializedName("BranchID")
    var branchID: String? = null

    @SerializedName("MemberLevelID")
    var memberLevelID: String? = null

    @SerializedName("Tel")
    var tel: String? = null

    @SerializedName("Email")
    var email: String? = null

    @SerializedName("Address")
    var address: String? = null

    @SerializedName("Description")
    var description: String? = null

    @SerializedName("CreatedBy")
    var createdBy: String? = null

    @SerializedName("ModifiedBy")
    var modifiedBy: String? = null

    @SerializedName("CompanyName")
    var companyName: String? = null

    @SerializedName("CompanyTaxCode")
    var companyTaxCode: String? = null

    @SerializedName("AddressDistrict")
    var addressDistrict: String? = null

    @SerializedName("ExportDistrict")
    var exportDistrict: String? = null

    @SerializedName("AddressProvince")
    var addressProvince: String? = null

    @SerializedName("ExportProvince")
    var exportProvince: String? = null

    @SerializedName("AddressVillage")
    var addressVillage: String? = null

    @SerializedName("ExportVillage")
    var exportVillage: String? = null

    @SerializedName("CustomerCategoryID")
    var customerCategoryID: String? = null

    @SerializedName("CustomerCode")
    var customerCode: String? = null

    @SerializedName("CustomerNameAbbr")
    var customerNameAbbr: String? = null

    @SerializedName("NormalizedTel")
    var normalizedTel: String? = null

    @SerializedName("StandardTel")
    var standardTel: String? = null

    @SerializedName("MembershipCode")
    var membershipCode: String? = null

    @SerializedName("IdentifyNumber")
    var identifyNumber: String? = null

    @SerializedName("Inactive")
    var inactive: Boolean = false

    @SerializedName("Gender")
    var gender: Int = 0

    @SerializedName("Birthday")
    var birthday: Date? = null

    @SerializedName("CreatedDate")
    var createdDate: Date? = null

    @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null

    @SerializedName("IsInviteUseFiveShop")
    var isInviteUseFiveShop: Boolean = false

    @IgnoreColumn
    @IEditMode
    @SerializedName("editMode")
    var editMode: Int = 0

    @SerializedName("MemberLevelName")
    var memberLevelName: String? = null

    /**
     * The address followed by the ward, district and province names, each non-empty part joined
     * with ", " (the form the customer list shows); "" when all are empty.
     */
    fun buildFullAddress(): String {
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
        val loader = Customer::class.java.classLoader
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
        birthday = parcel.readValue(loader) as Date?
        createdDate = parcel.readValue(loader) as Date?
        modifiedDate = parcel.readValue(loader) as Date?
        isInviteUseFiveShop = parcel.readValue(loader) as Boolean
        editMode = parcel.readValue(loader) as Int
        memberLevelName = parcel.readValue(loader) as String?
    }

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
        parcel.writeValue(gender)
        parcel.writeValue(birthday)
        parcel.writeValue(createdDate)
        parcel.writeValue(modifiedDate)
        parcel.writeValue(isInviteUseFiveShop)
        parcel.writeValue(editMode)
        parcel.writeValue(memberLevelName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Customer> {
        override fun createFromParcel(parcel: Parcel): Customer {
            return Customer(parcel)
        }

        override fun newArray(size: Int): Array<Customer?> {
            return arrayOfNulls(size)
        }
    }
}
