/*
 * Shows each item as one row with three selection columns and sends taps on those columns to a
 * single callback. createViewHolder inflates the row. Each holder's init block wires, once per
 * column, click handlers for the column body, its icon, its dropdown frame and its clear frame.
 * bind later stores the current item and copies one style per column onto the views. Column 0
 * reads getDefaultStyle, column 1 getFocusedStyle and column 2 getErrorStyle, both when binding
 * and when reporting a click. Handlers read the bound item only at click time, so they stay
 * correct as holders are recycled.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * ThreeColumnSelectionAdapter - Adapter hỗ trợ 3 cột con (col1/col2/col3) với accessory.
 * - Hiển thị thông qua R.layout.item_common_three_col_selection_view
 * - Tận dụng MSSelectionView để set require/showDropDown/description/hint/text/icon/showClear/enabled/background.
 * - Accessory (icon/dropdown/clear) lấy qua MSSelectionView.findViewCached.
 * - Trả sự kiện ra ngoài qua callback itemClickListener(style, chỉ số cột, accessory, view).
 */
class ThreeColumnSelectionAdapter<T : FieldStyleProvider> : BaseRecyclerAdapter<T, ThreeColumnSelectionAdapter<T>.SelectionViewHolder>() {

    inner class SelectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set by bind and read by invokeListener; it stays null until the first bind, and taps
         * before then are dropped.
         */
        private var item: T? = null

        init {
            // A tap on the column body reports VIEW, then briefly disables the tapped view.
            // invokeListener catches its own errors, so the disable step still runs if the
            // callback throws.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setOnClickListener { v: View ->
                try { invokeListener(0, FieldAccessory.VIEW, v)
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) { ExceptionLogger.logException(e) }
            }
            // Icon taps are reported without the delay guard that body and dropdown taps get.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setIconClickListener { v: View -> invokeListener(0, FieldAccessory.ICON, v) }
            // A dropdown tap hands the callback the column's selection view rather than the tapped
            // frame. It falls back to the frame only if the column lookup returns null.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)
                ?.findViewCached<FrameLayout>(ViewIds.frDropDown)
                ?.setOnClickListener { v: View ->
                try { invokeListener(0, FieldAccessory.DROPDOWN, itemView.findViewById<MSSelectionView>(ViewIds.svCol1) ?: v)
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) { ExceptionLogger.logException(e) }
            }
            // Clear resets the column view before notifying, so the callback already sees the
            // emptied field.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)
                ?.findViewCached<FrameLayout>(ViewIds.frClear)
                ?.setOnClickListener { v: View ->
                    itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.reset()
                    invokeListener(0, FieldAccessory.CLEAR, v)
                }

            // The second column repeats the first column's wiring, reporting index 1.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setOnClickListener { v: View ->
                try { invokeListener(1, FieldAccessory.VIEW, v)
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) { ExceptionLogger.logException(e) }
            }
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setIconClickListener { v: View -> invokeListener(1, FieldAccessory.ICON, v) }
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)
                ?.findViewCached<FrameLayout>(ViewIds.frDropDown)
                ?.setOnClickListener { v: View ->
                try { invokeListener(1, FieldAccessory.DROPDOWN, itemView.findViewById<MSSelectionView>(ViewIds.svCol2) ?: v)
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) { ExceptionLogger.logException(e) }
            }
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)
                ?.findViewCached<FrameLayout>(ViewIds.frClear)
                ?.setOnClickListener { v: View ->
                    itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.reset()
                    invokeListener(1, FieldAccessory.CLEAR, v)
                }

            // The third column repeats the same wiring, reporting index 2.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.setOnClickListener { v: View ->
                try { invokeListener(2, FieldAccessory.VIEW, v)
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) { ExceptionLogger.logException(e) }
            }
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.setIconClickListener { v: View -> invokeListener(2, FieldAccessory.ICON, v) }
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)
                ?.findViewCached<FrameLayout>(ViewIds.frDropDown)
                ?.setOnClickListener { v: View ->
                try { invokeListener(2, FieldAccessory.DROPDOWN, itemView.findViewById<MSSelectionView>(ViewIds.svCol3) ?: v)
                    ViewUtils.disableForDelay(v)
                } catch (e: Exception) { ExceptionLogger.logException(e) }
            }
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)
                ?.findViewCached<FrameLayout>(ViewIds.frClear)
                ?.setOnClickListener { v: View ->
                    itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.reset()
                    invokeListener(2, FieldAccessory.CLEAR, v)
                }
        }

        // Chọn style theo chỉ số cột rồi báo ra callback
        private fun invokeListener(index: Int, acc: FieldAccessory, v: View) {
            try {
                // Returns without notifying when no item has been bound yet.
                val it = item ?: return
                // The column index picks which of the provider's three styles is reported.
                // Example: a tap on the third column arrives with index 2 and reports
                // getErrorStyle(). The handlers above pass only 0, 1 or 2, so the else branch is
                // not reached from them.
                val style = when (index) {
                    0 -> it.getDefaultStyle()
                    1 -> it.getFocusedStyle()
                    2 -> it.getErrorStyle()
                    else -> FieldStyle()
                }
                // When itemClickListener is null the tap is ignored. Any exception thrown by the
                // callback is logged and swallowed here.
                itemClickListener?.invoke(style, index, acc, v)
            } catch (e: Exception) { ExceptionLogger.logException(e) }
        }

        /**
         * Stores the provider first so that later clicks resolve against it, then fills each
         * column from its style. A null title, description or hint becomes an empty string.
         */
        fun bind(provider: T) {
            this.item = provider
            // Bind col1
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setRequire(provider.getDefaultStyle().isMultiLine)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setShowDropDown(provider.getDefaultStyle().isEditable)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.description = provider.getDefaultStyle().title ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.hint = provider.getDefaultStyle().description ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setText(provider.getDefaultStyle().hint ?: "")
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setIconResource(provider.getDefaultStyle().maxLength)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setShowClear(provider.getDefaultStyle().isClearable)
            // The column container's enabled state follows isVisible, while the icon and dropdown
            // frames below follow isEnabled. A column can therefore have an enabled container with
            // disabled accessories.
            itemView.findViewById<RelativeLayout>(ViewIds.svCol1)?.setEnabled(provider.getDefaultStyle().isVisible)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.findViewCached<FrameLayout>(ViewIds.frIcon)?.setEnabled(provider.getDefaultStyle().isEnabled)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.findViewCached<FrameLayout>(ViewIds.frDropDown)?.setEnabled(provider.getDefaultStyle().isEnabled)

            // Bind col2
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setRequire(provider.getFocusedStyle().isMultiLine)
            // Same steps as the first column, reading from getFocusedStyle.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setShowDropDown(provider.getFocusedStyle().isEditable)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.description = provider.getFocusedStyle().title ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.hint = provider.getFocusedStyle().description ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setText(provider.getFocusedStyle().hint ?: "")
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setIconResource(provider.getFocusedStyle().maxLength)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setShowClear(provider.getFocusedStyle().isClearable)
            itemView.findViewById<RelativeLayout>(ViewIds.svCol2)?.setEnabled(provider.getFocusedStyle().isVisible)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.findViewCached<FrameLayout>(ViewIds.frIcon)?.setEnabled(provider.getFocusedStyle().isEnabled)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.findViewCached<FrameLayout>(ViewIds.frDropDown)?.setEnabled(provider.getFocusedStyle().isEnabled)

            // Bind col3
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.setRequire(provider.getErrorStyle().isMultiLine)
            // Same steps again, reading from getErrorStyle.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.setShowDropDown(provider.getErrorStyle().isEditable)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.description = provider.getErrorStyle().title ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.hint = provider.getErrorStyle().description ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.setText(provider.getErrorStyle().hint ?: "")
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.setIconResource(provider.getErrorStyle().maxLength)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.setShowClear(provider.getErrorStyle().isClearable)
            itemView.findViewById<RelativeLayout>(ViewIds.svCol3)?.setEnabled(provider.getErrorStyle().isVisible)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.findViewCached<FrameLayout>(ViewIds.frIcon)?.setEnabled(provider.getErrorStyle().isEnabled)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol3)?.findViewCached<FrameLayout>(ViewIds.frDropDown)?.setEnabled(provider.getErrorStyle().isEnabled)

            // The background follows the same isVisible flag that enabled the container: white
            // when true, the common gray when false. A container disabled by this path is always
            // shown gray.
            if (provider.getDefaultStyle().isVisible) {
                itemView.findViewById<RelativeLayout>(ViewIds.svCol1)?.setBackgroundColor(ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white))
            } else {
                itemView.findViewById<RelativeLayout>(ViewIds.svCol1)?.setBackgroundColor(ResourceUtils.getColor(R.color.colorGrayCommon))
            }
            if (provider.getFocusedStyle().isVisible) {
                itemView.findViewById<RelativeLayout>(ViewIds.svCol2)?.setBackgroundColor(ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white))
            } else {
                itemView.findViewById<RelativeLayout>(ViewIds.svCol2)?.setBackgroundColor(ResourceUtils.getColor(R.color.colorGrayCommon))
            }
            if (provider.getErrorStyle().isVisible) {
                itemView.findViewById<RelativeLayout>(ViewIds.svCol3)?.setBackgroundColor(ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white))
            } else {
                itemView.findViewById<RelativeLayout>(ViewIds.svCol3)?.setBackgroundColor(ResourceUtils.getColor(R.color.colorGrayCommon))
            }
        }
    }

    // Callback
    var itemClickListener: ((FieldStyle, Int, FieldAccessory, View) -> Unit)? = null

    override fun bindViewHolder(holder: SelectionViewHolder, item: T) {
        // Binding errors are logged and swallowed. Because holders are reused, any steps after the
        // failing one keep the values left by the previous item.
        try {
            holder.bind(item)
        } catch (e: Exception) { ExceptionLogger.logException(e) }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SelectionViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself. parent is still
        // passed so that the row root's layout params are resolved against it.
        val view = inflater.inflate(R.layout.item_common_three_col_selection_view, parent, false)
        return SelectionViewHolder(view)
    }
}
