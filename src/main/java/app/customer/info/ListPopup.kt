package app.customer.info

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.content.res.AppCompatResources
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MisaPopupWindow
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * Items are copied at construction and cannot be changed afterward; the class has no setter and no
 * notify call.
 */
class ListPopup(private val context: Context, private val anchor: View, items: Collection<Any>) {

    private var popup: MisaPopupWindow? = null

    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0
    private var paddingBottom = 0

    private val items: ArrayList<Any> = ArrayList()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter(this.items)

    /**
     * Width fills the available space instead of wrapping the content.
     */
    private var popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private var popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    @DrawableRes
    private var backgroundRes = R.drawable.bg_white

    init {
        this.items.addAll(items)
    }

    /**
     * Unlike SpinnerPopup2, there is no loading view and no minimum height on the list.
     */
    private fun createPopup() {
        try {
            val contentView = LayoutInflater.from(context).inflate(R.layout.view_widget_misa_spinner_popup, null, true)
            contentView.findViewById<RecyclerView>(ViewIds.rcvContent).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            contentView.findViewById<RecyclerView>(ViewIds.rcvContent).adapter = adapter
            contentView.findViewById<RecyclerView>(ViewIds.rcvContent).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

            popup = MisaPopupWindow(contentView, popupWidth, popupHeight)
            popup?.isOutsideTouchable = true
            popup?.isFocusable = true

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popup?.elevation = 16f
                popup?.setBackgroundDrawable(AppCompatResources.getDrawable(context, backgroundRes))
            } else {
                // No elevation before Lollipop: use a shadow background instead
                popup?.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.bg_common_shadow))
                popup?.setShadowSize(MISACommon.dpToPx(8))
            }
        } catch (e: Exception) {
            // On failure during the first call popup stays null and show() displays nothing.
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Works before or after show(), since the adapter is created with this object, not with the
     * window.
     */
    fun <T> registerType(itemClass: Class<*>, delegate: BaseRecyclerAdapter<T, *>): ListPopup {
        this.adapter.register(itemClass, delegate)
        return this
    }

    /**
     * Each call rebuilds the window over the same items and adapter; a previous window is not
     * dismissed here.
     */
    fun show(useSpace: Boolean = true) {
        createPopup()
        popup?.show(anchor, useSpace)
    }
}
