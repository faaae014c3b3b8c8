/*
 * Holds one vendor record that can be filled from database columns through the @ColumnMapping
 * names or from JSON through the @SerializedName keys, and can be passed between Android
 * components as a Parcelable. writeToParcel flattens every property into the parcel. The CREATOR
 * companion reads the same sequence back into locals and hands them to the primary constructor by
 * position. The nullable Double and the connected-service list carry a presence flag in front of
 * their data. Each nested service is written and read by VendorConnectedService's own parcel
 * methods, so its layout is part of this one. editMode has neither annotation but is still
 * parcelled, as the last value.
 */
package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

/**
 * Parcel data is positional, so createFromParcel must read every field in the same order and with
 * the same type that writeToParcel writes them. Adding a field means changing both methods in
 * step.
 *
 * Properties are named as the callers read them; @ColumnMapping and @SerializedName keep the
 * table's column names for EntityMapper and Gson.
 */
class Vendor(
    @ColumnMapping(columnName = "VendorID") @SerializedName("VendorID")
    var vendorID: String? = null,
    @ColumnMapping(columnName = "Type") @SerializedName("Type")
    var type: Int = 0,
    @ColumnMapping(columnName = "VendorCode") @SerializedName("VendorCode")
    var vendorCode: String? = null,
    @ColumnMapping(columnName = "VendorName") @SerializedName("VendorName")
    var vendorName: String? = null,
    @ColumnMapping(columnName = "VendorType") @SerializedName("VendorType")
    var vendorType: Int = 0,
    @ColumnMapping(columnName = "Address") @SerializedName("Address")
    var address: String? = null,
    @ColumnMapping(columnName = "TaxCode") @SerializedName("TaxCode")
    var taxCode: String? = null,
    @ColumnMapping(columnName = "Tel") @SerializedName("Tel")
    var tel: String? = null,
    @ColumnMapping(columnName = "Fax") @SerializedName("Fax")
    var fax: String? = null,
    @ColumnMapping(columnName = "Email") @SerializedName("Email")
    var email: String? = null,
    @ColumnMapping(columnName = "MaximizeDebtAmount") @SerializedName("MaximizeDebtAmount")
    var maximizeDebtAmount: Double? = null,
    @ColumnMapping(columnName = "DueTime") @SerializedName("DueTime")
    var dueTime: Int = 0,
    @ColumnMapping(columnName = "VendorCategoryID") @SerializedName("VendorCategoryID")
    var vendorCategoryID: String? = null,
    @ColumnMapping(columnName = "BankAccount") @SerializedName("BankAccount")
    var bankAccount: String? = null,
    @ColumnMapping(columnName = "BankName") @SerializedName("BankName")
    var bankName: String? = null,
    @ColumnMapping(columnName = "BankBranchName") @SerializedName("BankBranchName")
    var bankBranchName: String? = null,
    @ColumnMapping(columnName = "ContactPrefix") @SerializedName("ContactPrefix")
    var contactPrefix: String? = null,
    @ColumnMapping(columnName = "ContactName") @SerializedName("ContactName")
    var contactName: String? = null,
    @ColumnMapping(columnName = "ContactTitle") @SerializedName("ContactTitle")
    var contactTitle: String? = null,
    @ColumnMapping(columnName = "ContactAddress") @SerializedName("ContactAddress")
    var contactAddress: String? = null,
    @ColumnMapping(columnName = "ContactTel") @SerializedName("ContactTel")
    var contactTel: String? = null,
    @ColumnMapping(columnName = "ContactEmail") @SerializedName("ContactEmail")
    var contactEmail: String? = null,
    @ColumnMapping(columnName = "IdentificationNumber") @SerializedName("IdentificationNumber")
    var identificationNumber: String? = null,
    @ColumnMapping(columnName = "IssueBy") @SerializedName("IssueBy")
    var issueBy: String? = null,
    @ColumnMapping(columnName = "IssueDate") @SerializedName("IssueDate")
    var issueDate: Date? = null,
    @ColumnMapping(columnName = "Inactive") @SerializedName("Inactive")
    var inactive: Boolean = false,
    @ColumnMapping(columnName = "ListService") @SerializedName("ListService")
    var listService: String? = null,
    @ColumnMapping(columnName = "CreatedDate") @SerializedName("CreatedDate")
    var createdDate: Date? = null,
    @ColumnMapping(columnName = "CreatedBy") @SerializedName("CreatedBy")
    var createdBy: String? = null,
    @ColumnMapping(columnName = "ModifiedDate") @SerializedName("ModifiedDate")
    var modifiedDate: Date? = null,
    @ColumnMapping(columnName = "ModifiedBy") @SerializedName("ModifiedBy")
    var modifiedBy: String? = null,
    @ColumnMapping(columnName = "IsConnected") @SerializedName("IsConnected")
    var isConnected: Boolean = false,
    @ColumnMapping(columnName = "IsSystem") @SerializedName("IsSystem")
    var isSystem: Boolean = false,
    @ColumnMapping(columnName = "OCMPartnerID") @SerializedName("OCMPartnerID")
    var ocmPartnerID: String? = null,
    @ColumnMapping(columnName = "ListServiceConnected") @SerializedName("ListServiceConnected")
    var listServiceConnected: List<VendorConnectedService>? = null,
    @ColumnMapping(columnName = "IsSameShippingAmount") @SerializedName("IsSameShippingAmount")
    var isSameShippingAmount: Boolean = false,
    @ColumnMapping(columnName = "ShippingAmount") @SerializedName("ShippingAmount")
    var shippingAmount: Double = 0.0,
    var editMode: Int = 0
) : Parcelable {

    // Returns 0 because the flattened form contains no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Writes the values in constructor order. Booleans go in as ints, Dates go in as Serializable,
    // and the nullable Double and list each get a leading int flag.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(vendorID)
        dest.writeInt(type)
        dest.writeString(vendorCode)
        dest.writeString(vendorName)
        dest.writeInt(vendorType)
        dest.writeString(address)
        dest.writeString(taxCode)
        dest.writeString(tel)
        dest.writeString(fax)
        dest.writeString(email)
        // A plain writeDouble cannot represent null, so a flag comes first. For example, 1500.0 is
        // written as the int 1 followed by the double 1500.0, while null is written as the single
        // int 0 with no double after it.
        if (maximizeDebtAmount != null) {
            dest.writeInt(1)
            dest.writeDouble(maximizeDebtAmount!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(dueTime)
        dest.writeString(vendorCategoryID)
        dest.writeString(bankAccount)
        dest.writeString(bankName)
        dest.writeString(bankBranchName)
        dest.writeString(contactPrefix)
        dest.writeString(contactName)
        dest.writeString(contactTitle)
        dest.writeString(contactAddress)
        dest.writeString(contactTel)
        dest.writeString(contactEmail)
        dest.writeString(identificationNumber)
        dest.writeString(issueBy)
        // writeSerializable also accepts a null Date, and readSerializable returns null for it, so
        // no separate flag is needed here.
        dest.writeSerializable(issueDate)
        // true is written as 1 and false as 0. The reader treats any nonzero int as true.
        dest.writeInt(if (inactive) 1 else 0)
        dest.writeString(listService)
        dest.writeSerializable(createdDate)
        dest.writeString(createdBy)
        dest.writeSerializable(modifiedDate)
        dest.writeString(modifiedBy)
        dest.writeInt(if (isConnected) 1 else 0)
        dest.writeInt(if (isSystem) 1 else 0)
        dest.writeString(ocmPartnerID)
        // The layout is a flag, then the size, then each element's own fields. For two services
        // that is 1, 2, and then two service records. An empty list is written as 1 and 0 with no
        // records, so it comes back as an empty list, not as null.
        if (listServiceConnected != null) {
            dest.writeInt(1)
            dest.writeInt(listServiceConnected!!.size)
            for (vendorConnectedService in listServiceConnected!!) {
                // Each element writes its fields directly into the same parcel, one after another,
                // with no marker between them. The reader therefore has to know the count from the
                // size written above.
                vendorConnectedService.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (isSameShippingAmount) 1 else 0)
        // shippingAmount cannot be null, so it is written without a presence flag.
        dest.writeDouble(shippingAmount)
        dest.writeInt(editMode)
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Android
    // framework looks up when it rebuilds a Vendor from a parcel.
    companion object CREATOR : Parcelable.Creator<Vendor> {
        /**
         * Reads the values into locals in write order and builds a new Vendor from them. Each read
         * moves the parcel's position forward, so a single missing or extra read shifts every
         * value after it.
         */
        override fun createFromParcel(parcel: Parcel): Vendor {
            val vendorID = parcel.readString()
            val type = parcel.readInt()
            val vendorCode = parcel.readString()
            val vendorName = parcel.readString()
            val vendorType = parcel.readInt()
            val address = parcel.readString()
            val taxCode = parcel.readString()
            val tel = parcel.readString()
            val fax = parcel.readString()
            val email = parcel.readString()
            var maximizeDebtAmount: Double? = null
            // Reads the presence flag. The double is read only when the flag is nonzero, which
            // mirrors the write side.
            if (parcel.readInt() != 0) {
                maximizeDebtAmount = parcel.readDouble()
            }
            val dueTime = parcel.readInt()
            val vendorCategoryID = parcel.readString()
            val bankAccount = parcel.readString()
            val bankName = parcel.readString()
            val bankBranchName = parcel.readString()
            val contactPrefix = parcel.readString()
            val contactName = parcel.readString()
            val contactTitle = parcel.readString()
            val contactAddress = parcel.readString()
            val contactTel = parcel.readString()
            val contactEmail = parcel.readString()
            val identificationNumber = parcel.readString()
            val issueBy = parcel.readString()
            // The cast accepts null, so a null date written on the write side comes back as null.
            val issueDate = parcel.readSerializable() as Date?
            val inActive = parcel.readInt() != 0
            val listService = parcel.readString()
            val createdDate = parcel.readSerializable() as Date?
            val createdBy = parcel.readString()
            val modifiedDate = parcel.readSerializable() as Date?
            val modifiedBy = parcel.readString()
            val isConnected = parcel.readInt() != 0
            val isSystem = parcel.readInt() != 0
            val ocmPartnerID = parcel.readString()
            var listServiceConnected: MutableList<VendorConnectedService>? = null
            // Reads the list's presence flag. Without it the list stays null.
            if (parcel.readInt() != 0) {
                val n = parcel.readInt()
                listServiceConnected = ArrayList(n)
                // Runs exactly n times; the counter itself is not used. When n is 0 the loop does
                // nothing and the list stays empty.
                for (i in n downTo 1) {
                    // Reads one service from the current parcel position, right after the previous
                    // one.
                    val vendorConnectedService = VendorConnectedService.CREATOR.createFromParcel(parcel)
                    listServiceConnected.add(vendorConnectedService)
                }
            }
            val isSameShippingAmount = parcel.readInt() != 0
            val shippingAmount = parcel.readDouble()
            val editMode = parcel.readInt()
            // The arguments are positional and must follow the constructor's declaration order.
            // For example, the local inActive goes into the inactive parameter, and editMode goes
            // last.
            return Vendor(vendorID, type, vendorCode,
                vendorName, vendorType, address, taxCode,
                tel, fax, email, maximizeDebtAmount, dueTime,
                vendorCategoryID, bankAccount, bankName,
                bankBranchName, contactPrefix, contactName,
                contactTitle, contactAddress, contactTel,
                contactEmail, identificationNumber,
                issueBy, issueDate, inActive, listService,
                createdDate, createdBy, modifiedDate, modifiedBy, isConnected, isSystem,
                ocmPartnerID, listServiceConnected, isSameShippingAmount, shippingAmount, editMode)
        }

        /**
         * Lets the framework allocate a typed array for parcelled Vendor arrays. Every slot starts
         * as null.
         */
        override fun newArray(size: Int): Array<Vendor?> {
            return arrayOfNulls(size)
        }
    }
}
