package vn.com.cyretro.mshopsalephone.entities

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoice

/**
 * Dữ liệu chuyền cho trả hàng
 */
class SASollaLio() : Parcelable {
    var RefDate: Date? = null
    var infoSAInvoice: InfoSAInvoice? = null
    var RefID: String? = null
    var RefNo: String? = null
    var BranchID: String? = null
    var CustomerName: String? = null
    var CustomerID: String? = null
    var CustomerTel: String? = null
    var TotalAmount: Double? = null
    var isItemLoading: Boolean = false
    var isServiceData: Boolean = false
    var IsReturn: Boolean = false
    var EmployeeName: String? = null
    var EmployeeID: String? = null
    var PricePolicyID: String? = null

    /**
     * Reads must follow writeToParcel's order. RefDate and infoSAInvoice are never written, so
     * they are null on any instance read from a parcel.
     */
    constructor(parcel: Parcel) : this() {
        RefID = parcel.readString()
        RefNo = parcel.readString()
        BranchID = parcel.readString()
        CustomerName = parcel.readString()
        CustomerID = parcel.readString()
        CustomerTel = parcel.readString()
        // as? keeps a null TotalAmount null. The Boolean reads below use a plain cast, because
        // writeToParcel always writes a non-null Boolean for them.
        TotalAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        isItemLoading = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        isServiceData = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        IsReturn = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        EmployeeName = parcel.readString()
        EmployeeID = parcel.readString()
        PricePolicyID = parcel.readString()
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(RefID)
            writeString(RefNo)
            writeString(BranchID)
            writeString(CustomerName)
            writeString(CustomerID)
            writeString(CustomerTel)
            writeValue(TotalAmount)
            writeValue(isItemLoading)
            writeValue(isServiceData)
            writeValue(IsReturn)
            writeString(EmployeeName)
            writeString(EmployeeID)
            writeString(PricePolicyID)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field Android requires.
     */
    companion object CREATOR : Parcelable.Creator<SASollaLio> {
        override fun createFromParcel(parcel: Parcel): SASollaLio {
            return SASollaLio(parcel)
        }

        override fun newArray(size: Int): Array<SASollaLio?> {
            return arrayOfNulls(size)
        }
    }


}
