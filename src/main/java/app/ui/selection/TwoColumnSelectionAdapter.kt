/*
 * Shows each item as one row of two MSSelectionView columns and sends every tap on a column's
 * parts to a single clickListener. createViewHolder inflates the row, and the holder's init sets
 * all listeners once per holder. bindViewHolder then calls bind, which stores the item that those
 * listeners read later. A tap reports the column index (0 or 1), a FieldAccessory kind and a view.
 * Index 0 gets the item's primary style and any other index gets its secondary style. Exceptions
 * in binding and click handling are passed to ExceptionLogger instead of being rethrown.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class TwoColumnSelectionAdapter<T : ItemStyleProvider> : BaseRecyclerAdapter<T, TwoColumnSelectionAdapter<T>.ItemViewHolder>() {
    /**
     * Called with ?.invoke, so while this is null every tap is dropped silently. The Int it
     * receives is the column index (0 or 1) from invokeCallback, not the adapter position.
     */
    var clickListener: ((fieldStyle: FieldStyle, position: Int, fieldAccessory:FieldAccessory, view: View) -> Unit)? = null

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Stays null until the first bind, and invokeCallback does nothing while it is null.
         * Holders are recycled, so bind replaces it, and the listeners set once in init always
         * read the current item.
         */
        private var item: T? = null

        init {
            // findViewById returns null when the row has no svCol1, and then this whole block is
            // skipped and that column gets no listeners.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.let { svCol1 ->
                // Click toàn bộ item
                svCol1.setOnClickListener { view ->
                    try {
                        invokeCallback(0, FieldAccessory.VIEW, view)
                        // invokeCallback already catches and logs its own exceptions, so this
                        // catch mainly covers disableForDelay, which runs only after the callback
                        // returns.
                        ViewUtils.disableForDelay(view)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }

                // Click icon
                svCol1.setIconClickListener { view ->
                    invokeCallback(0, FieldAccessory.ICON, view)
                }

                // Click dropdown
                svCol1.findViewById<FrameLayout?>(ViewIds.frDropDown)?.setOnClickListener { view ->
                    try {
                        // The callback gets the whole column view, not the tapped dropdown frame.
                        // It falls back to the frame only if the column lookup returns null.
                        invokeCallback(0, FieldAccessory.DROPDOWN, itemView.findViewById<MSSelectionView>(ViewIds.svCol1) ?: view)
                        ViewUtils.disableForDelay(view)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }

                // Click clear
                svCol1.findViewById<FrameLayout?>(ViewIds.frClear)?.setOnClickListener { view ->
                    svCol1.reset()
                    // reset runs before the callback, so the listener sees the field already
                    // cleared.
                    invokeCallback(0, FieldAccessory.CLEAR, view)
                }
            }

            // Same wiring as column 1, but every callback reports index 1, so the secondary style
            // is used.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.let { svCol2 ->
                // Click toàn bộ item
                svCol2.setOnClickListener { view ->
                    try {
                        invokeCallback(1, FieldAccessory.VIEW, view)
                        ViewUtils.disableForDelay(view)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }

                // Click icon
                svCol2.setIconClickListener { view ->
                    invokeCallback(1, FieldAccessory.ICON, view)
                }

                // Click dropdown
                svCol2.findViewById<FrameLayout?>(ViewIds.frDropDown)?.setOnClickListener { view ->
                    try {
                        invokeCallback(1, FieldAccessory.DROPDOWN, itemView.findViewById<MSSelectionView>(ViewIds.svCol2) ?: view)
                        ViewUtils.disableForDelay(view)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }

                // Click clear
                svCol2.findViewById<FrameLayout?>(ViewIds.frClear)?.setOnClickListener { view ->
                    svCol2.reset()
                    invokeCallback(1, FieldAccessory.CLEAR, view)
                }
            }
        }

        /**
         * The style is read at tap time, not captured at bind. For example, invokeCallback(1,
         * ICON, v) calls getSecondaryStyle() on the item bound at that moment.
         */
        private fun invokeCallback(index: Int, accessory: FieldAccessory, view: View) {
            try {
                item?.let { currentItem ->
                    if (index == 0) {
                        clickListener?.invoke(currentItem.getPrimaryStyle(), index, accessory, view)
                    } else {
                        clickListener?.invoke(currentItem.getSecondaryStyle(), index, accessory, view)
                    }
                }
            } catch (ex: java.lang.Exception) {
                ExceptionLogger.logException(ex)
            }
        }

        /**
         * The item is stored first, so taps still reach it even if a later step throws and
         * bindViewHolder logs the failure. Only column 1's layout weight is set, and only when its
         * params are LinearLayout.LayoutParams.
         */
        fun bind(item: T) {
            this.item = item
            (itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.layoutParams as? LinearLayout.LayoutParams)?.let { params ->
                params.weight = item.getItemHeight()
            }

            // Bind cột 1
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setRequire(item.getPrimaryStyle().isMultiLine)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setShowDropDown(item.getPrimaryStyle().isEditable)
            // A null becomes "" so that a recycled row does not keep text left from its previous
            // item.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.description = item.getPrimaryStyle().title ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.hint = item.getPrimaryStyle().description ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setText(item.getPrimaryStyle().hint ?: "")
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setText(item.getPrimaryStyle().hint ?: "")
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setIconResource(item.getPrimaryStyle().maxLength)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setShowClear(item.getPrimaryStyle().isClearable)
            // The column's enabled state follows isVisible. The icon and dropdown frames below
            // follow isEnabled instead, so the two can differ.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.isEnabled = item.getPrimaryStyle().isVisible
            // These frames are found inside the column view, so a missing frame is skipped without
            // affecting the rest of the bind.
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.findViewById<FrameLayout?>(ViewIds.frIcon)?.isEnabled = item.getPrimaryStyle().isEnabled
            itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.findViewById<FrameLayout?>(ViewIds.frDropDown)?.isEnabled = item.getPrimaryStyle().isEnabled

            // Bind cột 2
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setRequire(item.getSecondaryStyle().isMultiLine)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setShowDropDown(item.getSecondaryStyle().isEditable)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setShowClear(item.getSecondaryStyle().isClearable)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.description = item.getSecondaryStyle().title ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.hint = item.getSecondaryStyle().description ?: ""
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setText(item.getSecondaryStyle().hint ?: "")
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setIconResource(item.getSecondaryStyle().maxLength)
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.isEnabled = item.getSecondaryStyle().isVisible
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.findViewById<FrameLayout?>(ViewIds.frIcon)?.isEnabled = item.getSecondaryStyle().isEnabled
            itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.findViewById<FrameLayout?>(ViewIds.frDropDown)?.isEnabled = item.getSecondaryStyle().isEnabled
            // Both branches set a color, so a recycled row never keeps the previous item's
            // background. It is white when isVisible is true and colorGrayCommon otherwise.
            if (item.getPrimaryStyle().isVisible) {
                itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setBackgroundColor(
                    ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
                )
            } else {
                itemView.findViewById<MSSelectionView>(ViewIds.svCol1)?.setBackgroundColor(
                    ResourceUtils.getColor(R.color.colorGrayCommon)
                )
            }
            // Column 2 follows the same rule using the secondary style's isVisible.
            if (item.getSecondaryStyle().isVisible) {
                itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setBackgroundColor(
                    ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white)
                )
            } else {
                itemView.findViewById<MSSelectionView>(ViewIds.svCol2)?.setBackgroundColor(
                    ResourceUtils.getColor(R.color.colorGrayCommon)
                )
            }

        }
    }

    /**
     * If bind throws, the exception is logged and the row keeps whatever values had been applied
     * before the failure.
     */
    override fun bindViewHolder(holder: ItemViewHolder, item: T) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the returned view itself. The layout's
     * svCol1 and svCol2 are the views the holder looks up and wires.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val view = inflater.inflate(
            R.layout.item_common_two_col_selection_view, parent, false
        )
        return ItemViewHolder(view)
    }
}
