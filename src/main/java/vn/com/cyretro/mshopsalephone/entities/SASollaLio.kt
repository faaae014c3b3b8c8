/*
 * Carries one invoice's reference, customer, employee, branch, total and price-policy fields as a
 * Parcelable that Android can pass between components. Fields are filled by column mapping or
 * Gson, written to a Parcel by writeToParcel, and rebuilt through the CREATOR companion using the
 * Parcel constructor, which must read in the same order.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.response.InfoSAInvoice

/**
 * Dữ liệu chuyền cho trả hàng
 */
class SASollaLio() : Parcelable {
    /**
     * refDate is not written to the Parcel, so a copy rebuilt from a Parcel always has it null.
     */
    @ColumnMapping(columnName = "RefDate")
    @SerializedName("RefDate")
    var refDate: Date? = null
    /**
     * Has no mapping annotations and is not parcelled either, so it is null after unparcelling
     * unless it is set again.
     */
    var infoSAInvoice: InfoSAInvoice? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "CustomerName")
    @SerializedName("CustomerName")
    var customerName: String? = null
    @ColumnMapping(columnName = "CustomerID")
    @SerializedName("CustomerID")
    var customerID: String? = null
    @ColumnMapping(columnName = "CustomerTel")
    @SerializedName("CustomerTel")
    var customerTel: String? = null
    @ColumnMapping(columnName = "TotalAmount")
    @SerializedName("TotalAmount")
    var totalAmount: Double? = null
    /**
     * isItemLoading and isServiceData have no mapping annotations, so they are set only in code,
     * but both are carried through the Parcel.
     */
    var isItemLoading: Boolean = false
    var isServiceData: Boolean = false
    @ColumnMapping(columnName = "IsReturn")
    @SerializedName("IsReturn")
    var isReturn: Boolean = false
    @ColumnMapping(columnName = "EmployeeName")
    @SerializedName("EmployeeName")
    var employeeName: String? = null
    @ColumnMapping(columnName = "EmployeeID")
    @SerializedName("EmployeeID")
    var employeeID: String? = null
    @ColumnMapping(columnName = "PricePolicyID")
    @SerializedName("PricePolicyID")
    var pricePolicyID: String? = null

    /**
     * Reads in the order writeToParcel writes: six strings, the total, three booleans, then three
     * strings. Changing either side alone shifts every later field.
     */
    constructor(parcel: Parcel) : this() {
        refID = parcel.readString()
        refNo = parcel.readString()
        branchID = parcel.readString()
        customerName = parcel.readString()
        customerID = parcel.readString()
        customerTel = parcel.readString()
        // A null total written by writeValue reads back as null, and as? Double keeps it null
        // instead of throwing.
        totalAmount = parcel.readValue(Double::class.java.classLoader) as? Double
        // The booleans are always written as non-null values, so the hard cast to Boolean holds
        // for streams made by writeToParcel.
        isItemLoading = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        isServiceData = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        isReturn = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        employeeName = parcel.readString()
        employeeID = parcel.readString()
        pricePolicyID = parcel.readString()
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(refID)
            writeString(refNo)
            writeString(branchID)
            writeString(customerName)
            writeString(customerID)
            writeString(customerTel)
            writeValue(totalAmount)
            writeValue(isItemLoading)
            writeValue(isServiceData)
            writeValue(isReturn)
            writeString(employeeName)
            writeString(employeeID)
            writeString(pricePolicyID)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Android
     * Parcelable mechanism requires.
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
