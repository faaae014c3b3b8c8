/*
 * Presents mixed-type items in a popup under an anchor view; the list can be filled or changed
 * while the popup is open, and it can switch to an empty-state message in the loading view.
 * Instances come only from Builder: its setters write straight into the popup's fields, show()
 * builds the window from those values, and showPopup() on the result opens it. addItem, setItems
 * and showMessage act only while the window is showing. List changes are posted to the
 * RecyclerView, so the data change and the adapter notification happen together on the UI thread.
 */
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
import vn.com.cyretro.mshopsalephone.customview.MSLoadingView
import vn.com.cyretro.mshopsalephone.customview.MisaPopupWindow
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class SpinnerPopup2 private constructor(private val context: Context, private val anchor: View, collection: Collection<Any>) {

    private val items: ArrayList<Any> = ArrayList()
    private val adapter = MultiTypeAdapter(items)
    private var dismissCallback: (() -> Unit)? = null

    private var popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT
    private var popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * Applied to both the RecyclerView and the loading view, so the popup keeps this height
     * whether it shows rows or a message.
     */
    private var minHeight = MISACommon.dpToPx(200)

    private var popup: MisaPopupWindow? = null
    private var loadingView: MSLoadingView? = null
    private var recyclerView: RecyclerView? = null

    private var paddingLeft = 0
    private var paddingRight = 0
    private var paddingTop = 0
    private var paddingBottom = 0

    @DrawableRes
    private var backgroundRes = R.drawable.bg_white

    @DrawableRes
    private var iconRes = R.drawable.ic_logo_ql

    @DrawableRes
    private var emptyImageRes = R.drawable.ic_empty

    private var emptyAlpha = 0.6f

    private var fullWidth = false

    init {
        items.addAll(collection)
    }

    private fun createPopup() {
        try {
            val contentView = LayoutInflater.from(context).inflate(R.layout.view_widget_misa_spinner_popup, null, true)
            // Kept so that addItem and setItems can post their updates to this view's message
            // queue.
            recyclerView = contentView.findViewById(ViewIds.rcvContent)
            contentView.findViewById<RecyclerView>(ViewIds.rcvContent).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            contentView.findViewById<RecyclerView>(ViewIds.rcvContent).adapter = adapter
            contentView.findViewById<RecyclerView>(ViewIds.rcvContent).minimumHeight = minHeight
            contentView.findViewById<RecyclerView>(ViewIds.rcvContent).setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)

            loadingView = contentView.findViewById(ViewIds.vLoading)
            loadingView?.setIcon(iconRes)
            loadingView?.setEmptyStateImage(emptyImageRes)
            loadingView?.setEmptyStateAlpha(emptyAlpha)
            loadingView?.minimumHeight = minHeight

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

            // The callback field is read when the dismiss happens, so a callback set after the
            // window is built still runs.
            popup?.setOnDismissListener {
                dismissCallback?.invoke()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    fun addItem(item: Any) {
        try {
            // When the window is not showing, including when Builder.show() was never called, the
            // item is discarded, not queued.
            if (popup?.isShowing == true) {
                recyclerView?.post {
                    try {
                        items.add(item)
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun dismiss() {
        popup?.dismiss()
    }

    /**
     * Returns the live backing list rather than a copy; after changing it directly, call refresh()
     * so the adapter redraws.
     */
    fun getItems(): List<Any> {
        return items
    }

    fun <T> registerType(itemClass: Class<out T>, delegate: BaseRecyclerAdapter<T, *>): SpinnerPopup2 {
        this.adapter.register(itemClass, delegate)
        return this
    }

    /**
     * The whole list is replaced inside one posted task, so the adapter never sees the cleared
     * list without its refill. As with addItem, nothing happens unless the window is showing.
     */
    fun setItems(newItems: Collection<Any>) {
        try {
            if (popup?.isShowing == true) {
                recyclerView?.post {
                    try {
                        items.clear()
                        items.addAll(newItems)
                        adapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun showPopup(useSpace: Boolean = true) {
        if (fullWidth) {
            // anchor.width is read at this point, so the anchor must already be laid out. A 720 px
            // anchor gives a 720 px popup, and an unmeasured anchor gives 0.
            popup?.width = anchor.width
        }
        // Does nothing if the popup came from build() instead of show(), because popup is then
        // still null.
        popup?.show(anchor, useSpace)
    }

    fun showMessage(line1: String) {
        try {
            if (popup?.isShowing == true) {
                loadingView?.showEmptyState(line1)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun refresh() {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Call the setters before show(): createPopup reads minHeight, iconRes, emptyImageRes and
     * emptyAlpha only once, so later changes leave the built window unchanged. fullWidth and
     * dismissCallback are read later and still apply.
     */
    class Builder(context: Context, anchor: View, items: Collection<Any>) {

        private val spinner: SpinnerPopup2 = SpinnerPopup2(context, anchor, items)

        // Creates the popup window; showing it is done with showPopup()
        fun show(): SpinnerPopup2 {
            spinner.createPopup()
            return spinner
        }

        /**
         * Returns the popup without creating its window.
         */
        fun build(): SpinnerPopup2 {
            return spinner
        }

        fun setEmptyAlpha(value: Float): Builder {
            spinner.emptyAlpha = value
            return this
        }

        fun setEmptyImageRes(@DrawableRes emptyImageRes: Int): Builder {
            spinner.emptyImageRes = emptyImageRes
            return this
        }

        fun setIconRes(@DrawableRes iconRes: Int): Builder {
            spinner.iconRes = iconRes
            return this
        }

        fun setFullWidth(fullWidth: Boolean): Builder {
            spinner.fullWidth = fullWidth
            return this
        }

        fun setMinHeight(value: Int): Builder {
            spinner.minHeight = value
            return this
        }

        fun setDismissCallback(value: () -> Unit): Builder {
            spinner.dismissCallback = value
            return this
        }
    }
}
