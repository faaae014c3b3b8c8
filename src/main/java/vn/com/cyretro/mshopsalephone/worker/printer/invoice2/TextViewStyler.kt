/*
 * Applies font sizes from the print settings and typefaces from the app assets to TextViews used
 * in printed layouts. Each size method asks the template's font-size setting for one role's size
 * and sets it in raw pixels, so system font scaling and screen density do not change it.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.model.FontStyle
import vn.com.cyretro.mshopsalephone.worker.printer.model.TextRole

object TextViewStyler {
    fun setTitleTextSize(textView: TextView, setting: PrintSetting) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setting.templateSetting.fontSize.getTitleSize(setting).toFloat())
    }
    fun setHeaderTextSize(textView: TextView, setting: PrintSetting) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setting.templateSetting.fontSize.getHeaderSize(setting).toFloat())
    }
    fun setBodyTextSize(textView: TextView, setting: PrintSetting) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setting.templateSetting.fontSize.getBodySize(setting).toFloat())
    }
    fun setCaptionTextSize(textView: TextView, setting: PrintSetting) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setting.templateSetting.fontSize.getCaptionSize(setting).toFloat())
    }
    fun setFontSize(textView: TextView, setting: PrintSetting, role: TextRole) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, setting.templateSetting.fontSize.getFontSize(role, setting).toFloat())
    }
    /**
     * Loads the typeface from the app assets at the path in FontStyle.value; a new Typeface is
     * created on every call.
     */
    fun setFont(textView: TextView, role: FontStyle) {
        textView.typeface = Typeface.createFromAsset(MyApplication.instance.assets, role.value)
    }
    /**
     * Receiver forms of [setCaptionTextSize] and [setHeaderTextSize].
     */
    @JvmName("setCaptionTextSizeOf")
    fun TextView.setCaptionTextSize(setting: PrintSetting) = setCaptionTextSize(this, setting)
    /**
     * JvmName is needed because both extension forms compile to the same JVM signature as the
     * two-argument methods, taking a TextView and a PrintSetting.
     */
    @JvmName("setHeaderTextSizeOf")
    fun TextView.setHeaderTextSize(setting: PrintSetting) = setHeaderTextSize(this, setting)
}
