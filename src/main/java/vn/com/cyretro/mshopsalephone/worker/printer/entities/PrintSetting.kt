/*
 * Holds one printer's connection details together with paper size, resolution, copy count and a
 * nested PrintTemplateSetting, and turns them into Android PrintAttributes for the print
 * framework. The logo size getters rescale template values for the PREVIEW template, and
 * resolutionScale relates the resolution to a 203 dpi base. updatePrintSetting and
 * updatePrinterInfo copy fields in from another setting or from a PrinterModel. writeToParcel and
 * CREATOR share one fixed field order, with the template setting embedded in the middle of the
 * stream.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.print.PrintAttributes

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.worker.printer.PrintSettingManager
import vn.com.cyretro.mshopsalephone.worker.printer.model.PaperSize
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrinterType
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField

/**
 * Defaults describe a WiFi printer on port 9100 with K80 paper at 203 dpi and one copy;
 * templateSetting has no SerializedName, so Gson maps it by its field name.
 */
open class PrintSetting(
    @SerializedName(value = "printerName")
    var printerName: String? = null,

    @SerializedName(value = "ipMac")
    var ipMac: String? = null,

    @SerializedName(value = "port")
    var port : Int = 9100,

    @SerializedName(value = "connectType")
    var connectType: Int = PrinterType.WIFI.value,

    @SerializedName(value = "pageType")
    var pageType: Int = PaperSize.K80.value,

    @SerializedName(value = "resolution")
    var resolution: Int = 203,

    @SerializedName(value = "copiesQuantity")
    var copiesQuantity: Int = 1,

    @SerializedName(value = "printTemplate")
    var printTemplate: PrintTemplate = PrintTemplate.K80,

    var templateSetting: PrintTemplateSetting = PrintTemplateSetting(),

    @SerializedName(value = "isSelected")
    var isSelected: Boolean = false,

    @SerializedName(value = "isFixSize")
    var isFixSize: Boolean = false

) : Parcelable{

    /**
     * For PREVIEW the stored width is scaled by screen width / print width, multiplied before
     * dividing so the ratio is not truncated to a whole number. Other templates return the stored
     * width unchanged.
     */
    fun getLogoWidth(printTemplate: PrintTemplate = this.printTemplate): Int {
        return if (printTemplate == PrintTemplate.PREVIEW)
            // Integer math, multiply first: with logoWidth 100, AppSession.cacheVersion 720 and a
            // print width of 576, 100 * 720 = 72000 and 72000 / 576 gives 125; any remainder is
            // dropped.
            templateSetting.logoWidth * AppSession.cacheVersion / (PrintSettingManager.toPrintWidth(
                resolution,
                PaperSize.fromValue(pageType)
            ))
        else templateSetting.logoWidth
    }

    /**
     * Applies the same scale as getLogoWidth, here to the stored height.
     */
    fun getLogoHeight(printTemplate: PrintTemplate = this.printTemplate): Int {
        return if (printTemplate == PrintTemplate.PREVIEW)
            templateSetting.logoHeight * AppSession.cacheVersion / (PrintSettingManager.toPrintWidth(
                resolution,
                PaperSize.fromValue(pageType)
            ))
        else templateSetting.logoHeight
    }

    /**
     * True only if every given field is among the template's printOptions; calling it with no
     * fields returns true, since an empty list is always contained.
     */
    fun hasOptions(vararg js: ReceiptField) =
        templateSetting.printOptions.containsAll(js.toList())

    /**
     * Float division keeps the fraction: a 300 dpi printer gives about 1.48, the 203 dpi default
     * gives 1.0.
     */
    val resolutionScale: Float
        get() = resolution.toFloat() / 203

    /**
     * Kiểm tra có dữ liệu thiết lập hay không
     */
    fun hasSetting() = !ipMac.isNullOrEmpty()

    /**
     * True for every pageType other than K80 and K58, so any paper size that is not one of those
     * two counts here, not only A5.
     */
    val isPrintA5: Boolean
        get() = !(pageType == PaperSize.K80.value || pageType == PaperSize.K58.value)

    fun toPrintAttributes(): PrintAttributes {
        val builder = PrintAttributes.Builder()
        // Set màu giấy (Đen trắng)
        builder.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
        // Set kích thước giấy
        val mediaSize: PrintAttributes.MediaSize = when (printTemplate) {
            // Both portrait branches take the paper size from pageType, so printTemplate only
            // decides the orientation, never the size.
            PrintTemplate.A4, PrintTemplate.A5 -> PaperSize.fromValue(pageType).toMediaSize().asPortrait()
            PrintTemplate.A4_LANDSCAPE, PrintTemplate.A5_LANDSCAPE -> PaperSize.fromValue(pageType).toMediaSize().asLandscape()
            else -> PaperSize.fromValue(pageType).toMediaSize().asPortrait()
        }
        builder.setMediaSize(mediaSize)

        // Set margins
        builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS)
        // Set độ phân giải máy in
        builder.setResolution(
            PrintAttributes.Resolution(
                resolution.toString(),
                resolution.toString(),
                resolution,
                resolution
            )
        )

        // Chế độ 2 mặt (Set từ Android 6.0 trở lên
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Duplex is set only on API 23 (M) and later. Portrait A4 flips on the long edge,
            // either landscape template on the short edge, and A5 portrait and every other
            // template prints on one side.
            builder.setDuplexMode(
                when (printTemplate) {
                    PrintTemplate.A4 -> PrintAttributes.DUPLEX_MODE_LONG_EDGE
                    PrintTemplate.A4_LANDSCAPE, PrintTemplate.A5_LANDSCAPE -> PrintAttributes.DUPLEX_MODE_SHORT_EDGE
                    else -> PrintAttributes.DUPLEX_MODE_NONE
                }
            )
        }
        return builder.build()
    }


    fun getEPageType() = PaperSize.fromValue(pageType)

    override fun toString(): String {
        return "PrinterName : $printerName " +
                "- IpMac : $ipMac " +
                "- Port : $port " +
                "- ConnectType : $connectType " +
                "- PageType : $pageType"
    }

    /**
     * Copies connection, paper, resolution and copy settings but leaves printTemplate and
     * isFixSize unchanged; templateSetting is assigned by reference, so both objects share one
     * PrintTemplateSetting afterwards and a change through either is seen by both.
     */
    fun updatePrintSetting(printerSetting: PrintSetting) {
        printerName = printerSetting.printerName
        ipMac = printerSetting.ipMac
        port = printerSetting.port
        connectType = printerSetting.connectType
        pageType = printerSetting.pageType
        resolution = printerSetting.resolution

        copiesQuantity = printerSetting.copiesQuantity
        templateSetting = printerSetting.templateSetting
        isSelected = printerSetting.isSelected
    }

    /**
     * Takes only the four connection fields from the model; its pageType and isSelected are not
     * copied.
     */
    fun updatePrinterInfo(printerModel: PrinterModel) {
        printerName = printerModel.printerName
        ipMac = printerModel.ipMac
        port = printerModel.port
        connectType = printerModel.connectType
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes is the wire format; createFromParcel reads the same sequence, so
     * adding, removing or reordering a write needs the same change there.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(printerName)
        parcel.writeString(ipMac)
        parcel.writeInt(port)
        parcel.writeInt(connectType)
        parcel.writeInt(pageType)
        parcel.writeInt(resolution)
        parcel.writeInt(copiesQuantity)

        // Stored by enum name and restored with valueOf, which throws IllegalArgumentException if
        // the name is not a PrintTemplate constant.
        parcel.writeString(printTemplate.name)
        // The nested setting writes its fields inline, so CREATOR must read them at exactly this
        // position through PrintTemplateSetting.CREATOR before the two boolean ints.
        templateSetting.writeToParcel(parcel, 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isFixSize) 1 else 0)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrintSetting> = object : Parcelable.Creator<PrintSetting> {
            override fun createFromParcel(parcel: Parcel): PrintSetting = PrintSetting(
                printerName = parcel.readString(),
                ipMac = parcel.readString(),
                port = parcel.readInt(),
                connectType = parcel.readInt(),
                pageType = parcel.readInt(),
                resolution = parcel.readInt(),
                copiesQuantity = parcel.readInt(),
                printTemplate = PrintTemplate.valueOf(parcel.readString()!!),
                templateSetting = PrintTemplateSetting.CREATOR.createFromParcel(parcel),
                isSelected = parcel.readInt() != 0,
                isFixSize = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<PrintSetting?> =
                arrayOfNulls(size)
        }
    }
}
