/*
 * Carries the data needed to print a customer debt-payment slip, taken from either a CAReceipt or
 * a BADeposit, and makes it Parcelable. newInstance is the usual entry point: it picks whichever
 * source is present and parses that source's dataJson into DebtInfo, whose details become the
 * receipts list. It then copies reference numbers, contact, employee, amounts and date into the
 * fields. writeToParcel and the Parcel constructor share one fixed field order, with 1/0 markers
 * before the two optional models.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.model.BADeposit
import vn.com.cyretro.mshopsalephone.entities.model.CAReceipt
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

/**
 * newInstance fills only one of caReceipt and baDeposit, but this constructor itself accepts both
 * or neither.
 */
class PrintDebtData(
    var printSetting: PrintSetting,
    var caReceipt: CAReceipt? = null,
    var baDeposit: BADeposit? = null,
    var refId: String?,
    var refNo: String?,
    var customerName: String?,
    var customerAddress: String?,
    var receipts: ArrayList<String>,
    var employeeName: String?,
    var beforeDebtAmount: Double,
    var paymentAmount: Double,
    var createdAt: Date?,
    val isPresentCustomerDebt: Boolean = true
) : Parcelable {
    /**
     * The reads mirror writeToParcel field by field. The string fields may come back null because
     * writeString accepts null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<PrintSetting>(PrintDebtData::class.java.classLoader)!!,
        if (parcel.readInt() != 0) CAReceipt.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) BADeposit.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        arrayListOf<String>().apply {
            repeat(parcel.readInt()) {
                // readString has a nullable return type, so the fallback to an empty string keeps
                // the list typed as non-null strings.
                add(parcel.readString() ?: "")
            }
        },
        parcel.readString(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readSerializable() as Date?,
        parcel.readInt() != 0,
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(printSetting, flags)
        // The receipt is marked 1 and followed by its fields, or marked 0. The safe call is needed
        // because caReceipt is a var, so Kotlin cannot smart-cast it after the null check.
        if (caReceipt != null) {
            parcel.writeInt(1)
            caReceipt?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (baDeposit != null) {
            parcel.writeInt(1)
            baDeposit?.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(refId)
        parcel.writeString(refNo)
        parcel.writeString(customerName)
        parcel.writeString(customerAddress)
        parcel.writeInt(receipts.size)
        receipts.forEach {
            parcel.writeString(it)
        }
        parcel.writeString(employeeName)
        parcel.writeDouble(beforeDebtAmount)
        parcel.writeDouble(paymentAmount)
        parcel.writeSerializable(createdAt)
        parcel.writeInt(if (isPresentCustomerDebt) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * When both sources are given, caReceipt wins. When neither is given, the result is null.
         */
        fun newInstance(
            printSetting: PrintSetting,
            caReceipt: CAReceipt?,
            baDeposit: BADeposit?, beforeDebtAmount: Double
        ): PrintDebtData? {
            // The JSON is taken from the same source that the return branch below will use, so
            // receipts always match the chosen record.
            val debtInfo = if (caReceipt != null) {
                GsonHelper.gson.fromJson(
                    caReceipt.dataJson,
                    DebtInfo::class.java
                )
            } else
                GsonHelper.gson.fromJson(
                    baDeposit?.dataJson,
                    DebtInfo::class.java
                )

            // Null text fields become empty strings and a missing createdDate becomes the current
            // time. For example, a receipt whose refNo is null yields refNo "".
            // isPresentCustomerDebt keeps its default of true.
            return if (caReceipt != null) {
                PrintDebtData(
                    printSetting,
                    caReceipt,
                    null,
                    caReceipt.refID ?: "",
                    caReceipt.refNo ?: "",
                    caReceipt.contactName ?: "",
                    caReceipt.address ?: "",
                    debtInfo.details ?: ArrayList(),
                    caReceipt.employeeName ?: "",
                    beforeDebtAmount, caReceipt.totalAmount,
                    caReceipt.createdDate ?: Date()
                )
            } else if (baDeposit != null)
                PrintDebtData(
                    printSetting,
                    null,
                    baDeposit,
                    baDeposit.refID ?: "",
                    baDeposit.refNo ?: "",
                    baDeposit.contactName ?: "",
                    baDeposit.address ?: "",
                    debtInfo.details ?: ArrayList(),
                    baDeposit.employeeName ?: "",
                    beforeDebtAmount, baDeposit.totalAmount,
                    baDeposit.createdDate ?: Date()
                )
            else
                null
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PrintDebtData> = object : Parcelable.Creator<PrintDebtData> {
            override fun createFromParcel(parcel: Parcel): PrintDebtData {
                return PrintDebtData(parcel)
            }

            override fun newArray(size: Int): Array<PrintDebtData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
