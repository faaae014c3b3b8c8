/*
 * Makes the text draw in solid black without anti-aliasing. It reaches TextView's private
 * mTextPaint through reflection and changes it once at construction.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.view

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.util.ExceptionLogger

class TextViewPrint(context: Context, attrs: AttributeSet) :
    AppCompatTextView(context, attrs) {
    init {
        try {
            val mTextViewField = TextView::class.java.getDeclaredField("mTextPaint")
            mTextViewField.isAccessible = true
            val p = mTextViewField.get(this)

            if (p is TextPaint) {
                p.apply {
                    isAntiAlias = false
                    flags = 0
                    color = Color.BLACK
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

}
