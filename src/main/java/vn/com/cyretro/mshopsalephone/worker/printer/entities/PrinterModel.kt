/*
 * Carries a printer's connection identity (name, ipMac, port, connect type) plus paper size and a
 * selected flag, with Gson names and a Parcel format. PrintSetting.updatePrinterInfo copies only
 * the four connection fields from it. writeToParcel emits the six values in declaration order and
 * CREATOR reads them back in that same order, with isSelected as an int where any nonzero value
 * means true.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrinterType

class PrinterModel(
    @SerializedName(value = "printerName")
    var printerName: String? = null,
    @SerializedName(value = "ipMac")
    var ipMac: String? = null,

    @SerializedName(value = "port")
    var port: Int = 9100,

    @SerializedName(value = "connectType")
    var connectType: Int = PrinterType.WIFI.value,
    @SerializedName(value = "pageType")
    var pageType: Int = PaperSize.K80.value,

    @SerializedName(value = "isSelected")
    var isSelected: Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match createFromParcel below; both strings may be null, since writeString
     * accepts null and readString returns it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(printerName)
        parcel.writeString(ipMac)
        parcel.writeInt(port)
        parcel.writeInt(connectType)
        parcel.writeInt(pageType)
        parcel.writeInt(if (isSelected) 1 else 0)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrinterModel> =
            object : Parcelable.Creator<PrinterModel> {
                override fun createFromParcel(parcel: Parcel): PrinterModel {
                    return PrinterModel(
                        printerName = parcel.readString(),
                        ipMac = parcel.readString(),
                        port = parcel.readInt(),
                        connectType = parcel.readInt(),
                        pageType = parcel.readInt(),
                        isSelected = parcel.readInt() != 0

                    )
                }

                override fun newArray(size: Int): Array<PrinterModel?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
