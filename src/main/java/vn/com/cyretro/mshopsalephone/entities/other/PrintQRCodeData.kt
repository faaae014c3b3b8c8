/*
 * Bundles what a QR-code print needs (printer settings, invoice, payment, transaction date and QR
 * text) so it can pass through an Android Parcel. writeToParcel and Creator.createFromParcel must
 * handle the five fields in the same order, or every later read gets the wrong data.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting

class PrintQRCodeData(
    var printSetting: PrintSetting,
    var invoice: SAInvoice,
    var payment: SAInvoicePayment,
    var transactionDate:Date,
    @field:ColumnMapping(columnName = "QRCode") @field:SerializedName("QRCode") var qrCode:String
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(printSetting, flags)
        out.writeParcelable(invoice, flags)
        // The payment is written inline, not with writeParcelable, so the reader must rebuild it
        // with SAInvoicePayment.CREATOR directly.
        payment.writeToParcel(out, flags)
        // Date goes through Java serialization; the reader casts readSerializable back to Date.
        out.writeSerializable(transactionDate)
        out.writeString(qrCode)
    }

    class Creator : Parcelable.Creator<PrintQRCodeData> {
        override fun createFromParcel(parcel: Parcel): PrintQRCodeData {
            // The !! assertions throw NullPointerException if a null settings, invoice or QR
            // string comes back.
            return PrintQRCodeData(parcel.readParcelable<PrintSetting>(PrintQRCodeData::class.java.classLoader)!!,
                parcel.readParcelable<SAInvoice>(PrintQRCodeData::class.java.classLoader)!!,
                SAInvoicePayment.CREATOR.createFromParcel(parcel),
                parcel.readSerializable() as Date,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PrintQRCodeData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrintQRCodeData> = Creator()
    }
}
