/*
 * Bundles everything needed to print a sales invoice (print settings, the invoice, its detail and
 * payment lists, a customer-debt flag, and an optional coupon, e-commerce mapping and order) so it
 * can travel between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the fields in exactly the same order. Lists are written as a count followed by each
 * item. The two nullable models are preceded by a 1/0 presence marker.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import android.os.Parcel
import android.os.Parcelable
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting

data class PrintData(
    var printSetting: PrintSetting,
    val saInvoice: SAInvoice,
    val invoiceDetails: List<SAInvoiceDetail>,
    val paymentList: List<SAInvoicePayment>,
    val isPresentCustomerDebt: Boolean = true,
    val saInvoiceCoupon: SAInvoiceCoupon? = null,
    val ecomMapping: EcomMapping? = null,
    val order: SAOrder? = null
) : Parcelable {

    /**
     * Rebuilds the object in the order writeToParcel wrote it. The !! on the first two reads holds
     * because printSetting and saInvoice are non-null properties, so a null was never written for
     * them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable<PrintSetting>(PrintData::class.java.classLoader)!!,
        parcel.readParcelable<SAInvoice>(PrintData::class.java.classLoader)!!,
        ArrayList<SAInvoiceDetail>().apply {
            // The count comes from writeInt(invoiceDetails.size). For example, a 3 triggers three
            // createFromParcel calls. Items are read directly, with no class-name prefix, because
            // they were written with writeToParcel rather than writeParcelable.
            repeat(parcel.readInt()) {
                add(SAInvoiceDetail.createFromParcel(parcel))
            }
        },
        ArrayList<SAInvoicePayment>().apply {
            repeat(parcel.readInt()) {
                add(SAInvoicePayment.createFromParcel(parcel))
            }
        },
        parcel.readInt() != 0,
        parcel.readParcelable(PrintData::class.java.classLoader),
        if (parcel.readInt() != 0) {
            EcomMapping.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            SAOrder.createFromParcel(parcel)
        } else {
            null
        }
    ) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(printSetting, flags)
        parcel.writeParcelable(saInvoice, flags)
        parcel.writeInt(invoiceDetails.size)
        invoiceDetails.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(paymentList.size)
        paymentList.forEach {
            it.writeToParcel(parcel, 0)
        }
        // The flag is stored as 1/0 and restored by the constructor's readInt() != 0.
        parcel.writeInt(if (isPresentCustomerDebt) 1 else 0)
        // writeParcelable records the class name first, so a null coupon is allowed here and
        // readParcelable returns null for it.
        parcel.writeParcelable(saInvoiceCoupon, flags)
        // A marker of 1 is followed by the mapping's own fields. A marker of 0 is followed by
        // nothing, so the reader knows whether to call EcomMapping.createFromParcel.
        if (ecomMapping != null) {
            parcel.writeInt(1)
            ecomMapping.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (order != null) {
            parcel.writeInt(1)
            order.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Android the static Creator it looks up by name when
     * unparceling PrintData.
     */
    companion object CREATOR : Parcelable.Creator<PrintData> {
        override fun createFromParcel(parcel: Parcel): PrintData {
            return PrintData(parcel)
        }

        override fun newArray(size: Int): Array<PrintData?> {
            return arrayOfNulls(size)
        }
    }
}
