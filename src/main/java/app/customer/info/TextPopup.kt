/*
 * Shows a single piece of text, passed through ViewUtils.setHtmlText, in a MisaPopupWindow
 * attached to an anchor view. Each show() call inflates the text layout, builds a new window with
 * the stored size and background, and opens it at the anchor.
 */
package app.customer.info

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.MisaPopupWindow
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class TextPopup(private val context: Context, private val anchor: View, text: String) {

    private var text: String = ""

    private var popupWidth = AppSession.cacheVersion
    private var popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    private var popup: MisaPopupWindow? = null

    @DrawableRes
    private var backgroundRes = R.drawable.bg_white

    init {
        this.text = text
    }

    private fun createPopup() {
        try {
            val contentView = LayoutInflater.from(context).inflate(R.layout.item_text_view, null, true)
            // The view is inflated with no parent, so it has no layout params of its own; these
            // give it the same size as the window.
            contentView.layoutParams = ViewGroup.LayoutParams(popupWidth, popupHeight)

            ViewUtils.setHtmlText(contentView.findViewById<TextView>(ViewIds.tvContent), text)

            popup = MisaPopupWindow(contentView, popupWidth, popupHeight)
            popup?.isOutsideTouchable = true
            popup?.isFocusable = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popup?.elevation = 16f
                // backgroundRes is used only on Lollipop and later; older devices get the shadow
                // drawable instead.
                popup?.setBackgroundDrawable(AppCompatResources.getDrawable(context, backgroundRes))
            } else {
                // No elevation before Lollipop: use a shadow background instead
                popup?.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.bg_common_shadow))
                popup?.setShadowSize(MISACommon.dpToPx(8))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun show(useSpace: Boolean = true) {
        // If creation fails before the window is assigned, the error is only logged, and show()
        // reuses the previous window or does nothing.
        createPopup()
        popup?.show(anchor, useSpace)
    }
}
