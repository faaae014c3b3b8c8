/*
 * Binds pick-list entries to `item_reason` rows, showing each entry's name and marking the row
 * selected when `selectionChecker` returns true for it. Each holder remembers the item it last
 * bound, so the row and clear-icon listeners, attached once in `init`, act on whichever item the
 * recycled row currently shows. A tap passes that item to `onItemClick` or `onClearClick` and then
 * calls `ViewUtils.disableForDelay` on the tapped view.
 */
package app.inventory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.base.CommonPickListBase
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ReasonAdapter(
    val selectionChecker: (CommonPickListBase) -> Boolean,
    val onItemClick: (CommonPickListBase) -> Unit,
    val onClearClick: (CommonPickListBase) -> Unit
) : BaseRecyclerAdapter<CommonPickListBase, ReasonAdapter.ReasonViewHolder>() {

    override fun bindViewHolder(holder: ReasonViewHolder, item: CommonPickListBase) {
        holder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReasonViewHolder {
        val view = inflater.inflate(R.layout.item_reason, parent, false)
        return ReasonViewHolder(view)
    }

    /**
     * Declared inner so the holder can reach the adapter's three callbacks.
     */
    inner class ReasonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Null until the first bind; a tap before that calls no callback.
         */
        private var item: CommonPickListBase? = null

        init {
            itemView.setOnClickListener {
                try {
                    // The inner try logs a failing callback on its own, so `disableForDelay` still
                    // runs on the tapped view.
                    try {
                        item?.let { onItemClick(it) }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

            val icClear = itemView.findViewById<AppCompatImageView>(ViewIds.imgIconClear)
            icClear.setOnClickListener {
                try {
                    try {
                        item?.let { onClearClick(it) }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        /**
         * Selection is only read here, so a change in what `selectionChecker` returns shows only
         * after the row is bound again.
         */
        fun bind(item: CommonPickListBase) {
            try {
                this.item = item
                val isSelected = selectionChecker(item)
                // Both the background and the text get the same selected flag, so their
                // selected-state looks switch together.
                itemView.findViewById<ConstraintLayout>(ViewIds.constraintLayoutBackground)
                    .isSelected = isSelected
                itemView.findViewById<TextView>(ViewIds.tvContent).isSelected = isSelected
                itemView.findViewById<TextView>(ViewIds.tvContent).text = item.pickListName
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

}
