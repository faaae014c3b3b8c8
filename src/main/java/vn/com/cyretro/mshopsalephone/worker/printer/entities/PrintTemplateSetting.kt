/*
 * Holds the layout of a printed receipt: template, font size, logo image with its position and
 * size, shop name, descriptions, footer and the list of receipt fields to print, with Gson names
 * for JSON and a hand-written Parcel format. merge overwrites every field from another instance.
 * PrintSetting embeds this object's parcel data directly inside its own stream, so the write order
 * here and the read order in CREATOR must stay in step.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import vn.com.cyretro.mshopsalephone.worker.printer.model.Edge
import vn.com.cyretro.mshopsalephone.worker.printer.model.PrintTemplate
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField
import vn.com.cyretro.mshopsalephone.worker.printer.model.TextSize

class PrintTemplateSetting(

    @SerializedName(value = "printTemplate")
    var printTemplate: PrintTemplate = PrintTemplate.K80,

    @SerializedName(value = "fontSize")
    var fontSize: TextSize = TextSize.MEDIUM,

    @SerializedName(value = "logo")
    var logo: String? = null,

    @SerializedName(value = "logoPosition")
    var logoPosition: Edge = Edge.TOP,

    @SerializedName(value = "logoWidth")
    var logoWidth: Int = 100,

    @SerializedName(value = "logoHeight")
    var logoHeight: Int = 100,

    @SerializedName(value = "shopName")
    var shopName: String? = null,

    @SerializedName(value = "shopDescriptions")
    var shopDescriptions: String? = null,

    @SerializedName(value = "footer")
    var footer: String? = null,

    @SerializedName(value = "printOptions")
    var printOptions: List<ReceiptField> = arrayListOf()
) : Parcelable {

    /**
     * Assigns all ten fields; printOptions is taken by reference, so both instances share one list
     * afterwards.
     */
    fun merge(setting: PrintTemplateSetting) {
        this.printTemplate = setting.printTemplate
        this.fontSize = setting.fontSize
        this.logo = setting.logo
        this.logoPosition = setting.logoPosition
        this.logoWidth = setting.logoWidth
        this.logoHeight = setting.logoHeight
        this.shopName = setting.shopName
        this.shopDescriptions = setting.shopDescriptions
        this.footer = setting.footer
        this.printOptions = setting.printOptions
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Enums go as their names; printOptions is written as a count followed by one name per entry,
     * so two options become the int 2 and then two strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(printTemplate.name)
        parcel.writeString(fontSize.name)
        parcel.writeString(logo)
        parcel.writeString(logoPosition.name)
        parcel.writeInt(logoWidth)
        parcel.writeInt(logoHeight)
        parcel.writeString(shopName)
        parcel.writeString(shopDescriptions)
        parcel.writeString(footer)
        parcel.writeInt(printOptions.size)
        printOptions.forEach {
            parcel.writeString(it.name)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrintTemplateSetting> =
            object : Parcelable.Creator<PrintTemplateSetting> {
                // Reads in the write order; List(n) calls its lambda once per index in order,
                // consuming exactly the n names written after the count, and a count of 0 gives an
                // empty list.
                override fun createFromParcel(parcel: Parcel): PrintTemplateSetting =
                    PrintTemplateSetting(
                        printTemplate = PrintTemplate.valueOf(parcel.readString()!!),
                        fontSize = TextSize.valueOf(parcel.readString()!!),
                        logo = parcel.readString(),
                        logoPosition = Edge.valueOf(parcel.readString()!!),
                        logoWidth = parcel.readInt(),
                        logoHeight = parcel.readInt(),
                        shopName = parcel.readString(),
                        shopDescriptions = parcel.readString(),
                        footer = parcel.readString(),
                        printOptions = List(parcel.readInt()) {
                            // valueOf throws IllegalArgumentException for a name that is not a
                            // ReceiptField and the !! throws on a null string, so one unknown
                            // option fails the whole read.
                            ReceiptField.valueOf(parcel.readString()!!)
                        }
                    )

                override fun newArray(size: Int): Array<PrintTemplateSetting?> = arrayOfNulls(size)
            }
    }
}
