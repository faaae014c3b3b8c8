package vn.com.cyretro.mshopsalephone.entities.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

/**
 * Parcel data is positional, so createFromParcel must read every field in the same order and with
 * the same type that writeToParcel writes them. Adding a field means changing both methods in
 * step.
 */
class Vendor(
    var VendorID: String? = null,
    var Type: Int = 0,
    var VendorCode: String? = null,
    var VendorName: String? = null,
    var VendorType: Int = 0,
    var Address: String? = null,
    var TaxCode: String? = null,
    var Tel: String? = null,
    var Fax: String? = null,
    var Email: String? = null,
    var MaximizeDebtAmount: Double? = null,
    var DueTime: Int = 0,
    var VendorCategoryID: String? = null,
    var BankAccount: String? = null,
    var BankName: String? = null,
    var BankBranchName: String? = null,
    var ContactPrefix: String? = null,
    var ContactName: String? = null,
    var ContactTitle: String? = null,
    var ContactAddress: String? = null,
    var ContactTel: String? = null,
    var ContactEmail: String? = null,
    var IdentificationNumber: String? = null,
    var IssueBy: String? = null,
    var IssueDate: Date? = null,
    var Inactive: Boolean = false,
    var ListService: String? = null,
    var CreatedDate: Date? = null,
    var CreatedBy: String? = null,
    var ModifiedDate: Date? = null,
    var ModifiedBy: String? = null,
    var IsConnected: Boolean = false,
    var IsSystem: Boolean = false,
    var OCMPartnerID: String? = null,
    var ListServiceConnected: List<VendorConnectedService>? = null,
    var IsSameShippingAmount: Boolean = false,
    var ShippingAmount: Double = 0.0,
    var editMode: Int = 0
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(VendorID)
        dest.writeInt(Type)
        dest.writeString(VendorCode)
        dest.writeString(VendorName)
        dest.writeInt(VendorType)
        dest.writeString(Address)
        dest.writeString(TaxCode)
        dest.writeString(Tel)
        dest.writeString(Fax)
        dest.writeString(Email)
        // A nullable Double is written as a 1/0 presence flag, and the value follows only when the
        // flag is 1. The reader checks the flag before calling readDouble, so null is not read
        // back as 0.0.
        if (MaximizeDebtAmount != null) {
            dest.writeInt(1)
            dest.writeDouble(MaximizeDebtAmount!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(DueTime)
        dest.writeString(VendorCategoryID)
        dest.writeString(BankAccount)
        dest.writeString(BankName)
        dest.writeString(BankBranchName)
        dest.writeString(ContactPrefix)
        dest.writeString(ContactName)
        dest.writeString(ContactTitle)
        dest.writeString(ContactAddress)
        dest.writeString(ContactTel)
        dest.writeString(ContactEmail)
        dest.writeString(IdentificationNumber)
        dest.writeString(IssueBy)
        // writeSerializable accepts null and readSerializable gives null back, so the Date fields
        // need no presence flag.
        dest.writeSerializable(IssueDate)
        // Booleans are stored as 1/0 ints. The reader treats any nonzero value as true.
        dest.writeInt(if (Inactive) 1 else 0)
        dest.writeString(ListService)
        dest.writeSerializable(CreatedDate)
        dest.writeString(CreatedBy)
        dest.writeSerializable(ModifiedDate)
        dest.writeString(ModifiedBy)
        dest.writeInt(if (IsConnected) 1 else 0)
        dest.writeInt(if (IsSystem) 1 else 0)
        dest.writeString(OCMPartnerID)
        // The list is written as a flag, then a count, then each element. This keeps null apart
        // from empty: null gives 0, an empty list gives 1, 0, and two services give 1, 2, followed
        // by two element records.
        if (ListServiceConnected != null) {
            dest.writeInt(1)
            dest.writeInt(ListServiceConnected!!.size)
            for (vendorConnectedService in ListServiceConnected!!) {
                // Elements are written inline with no class name, so the reader must build them
                // with VendorConnectedService.CREATOR in this same position.
                vendorConnectedService.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (IsSameShippingAmount) 1 else 0)
        dest.writeDouble(ShippingAmount)
        dest.writeInt(editMode)
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android looks up to
     * rebuild a Vendor.
     */
    companion object CREATOR : Parcelable.Creator<Vendor> {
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
            if (parcel.readInt() != 0) {
                val n = parcel.readInt()
                listServiceConnected = ArrayList(n)
                // This runs n times and appends, so the written order is kept. When n is 0 the
                // result is an empty list, not null.
                for (i in n downTo 1) {
                    val vendorConnectedService = VendorConnectedService.CREATOR.createFromParcel(parcel)
                    listServiceConnected.add(vendorConnectedService)
                }
            }
            val isSameShippingAmount = parcel.readInt() != 0
            val shippingAmount = parcel.readDouble()
            val editMode = parcel.readInt()
            // The arguments are positional and must follow the constructor's declaration order.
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

        override fun newArray(size: Int): Array<Vendor?> {
            return arrayOfNulls(size)
        }
    }
}
