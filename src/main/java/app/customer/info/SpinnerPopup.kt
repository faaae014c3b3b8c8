/*
 * Shows a list in a popup window anchored to a view, with rows drawn by binders registered per
 * item class on a multi-type adapter. The items are fixed at construction. The width, background,
 * vertical padding and binders must be set beforehand, because show builds a new window from those
 * values each time it runs. dismiss closes the window created by the latest show.
 */
package app.customer.info

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.logException
import androidx.appcompat.content.res.AppCompatResources
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MisaPopupWindow
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

@SuppressLint("InflateParams")
class SpinnerPopup(
    private val context: Context,
    private val anchor: View,
    collection: Collection<Any>
) {

    /**
     * Null until the first show, then replaced by each later show.
     */
    private var popupWindow: MisaPopupWindow? = null

    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0
    private var paddingLeft: Int = 0
    private var paddingRight: Int = 0

    private val items = ArrayList<Any>()
    private val adapter = MultiTypeAdapter(items)
    /**
     * By default the popup matches the parent's width and wraps its content's height.
     */
    private var width: Int = ViewGroup.LayoutParams.MATCH_PARENT
    private var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    @DrawableRes
    private var backgroundRes = R.drawable.bg_white

    init {
        // Copies the elements, so later changes to the caller's collection do not reach the popup.
        items.addAll(collection)
    }

    fun setWidth(value: Int) {
        width = value
    }

    fun <T : Any> registerBinder(clazz: Class<out T>, binder: BaseRecyclerAdapter<T, *>): SpinnerPopup =
        apply {
            adapter.register(clazz, binder)
        }

    fun setBackgroundRes(@DrawableRes backgroundRes: Int) {
        this.backgroundRes = backgroundRes
    }

    fun setPaddingTop(value: Int) {
        paddingTop = value
    }

    fun setPaddingBottom(value: Int) {
        paddingBottom = value
    }

    /**
     * If inflation or setup throws, the error is logged and popupWindow keeps whatever it held
     * before.
     */
    private fun createPopup() {
        try {

            // Inflated with no parent, so the layout root's own params are dropped and the
            // window's width and height passed below size it instead.
            val contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_widget_misa_spinner_popup, null, true)

            contentView.findViewById<RecyclerView>(ViewIds.rcvContent).apply {
                layoutManager = LinearLayoutManager(
                    this@SpinnerPopup.context, LinearLayoutManager.VERTICAL, false
                )
                adapter = this@SpinnerPopup.adapter
                setPadding(
                    this@SpinnerPopup.paddingLeft, this@SpinnerPopup.paddingTop,
                    this@SpinnerPopup.paddingRight, this@SpinnerPopup.paddingBottom
                )
            }
            popupWindow = MisaPopupWindow(contentView, width, height)
            // Outside-touchable plus focusable lets a touch outside the window close it and lets
            // the window receive key events such as back.
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isFocusable = true

            // On Lollipop and later, elevation draws the shadow over the chosen background. On
            // older versions a fixed shadow drawable with an 8dp shadow is used and backgroundRes
            // is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popupWindow?.elevation = 16f
                popupWindow?.setBackgroundDrawable(AppCompatResources.getDrawable(context, backgroundRes))
            } else {
                popupWindow?.setBackgroundDrawable(
                    AppCompatResources.getDrawable(context, R.drawable.bg_common_shadow)
                )
                popupWindow?.setShadowSize(MISACommon.dpToPx(8))
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * Setters called after show only take effect at the next show, which rebuilds the window.
     */
    fun show(dimBackground: Boolean = true) {

        createPopup()

        popupWindow?.show(anchor, dimBackground)
    }

    fun dismiss() {
        // Does nothing before the first show.
        popupWindow?.dismiss()
    }
}
