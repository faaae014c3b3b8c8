/*
 * Renders generic items as chips, asking a ChipDataSource for each item's label, selected state
 * and whether it can be removed. BaseRecyclerAdapter calls createViewHolder to inflate item_chip
 * and bindViewHolder to fill a ChipHolder. Each holder remembers its bound item, so the click
 * listeners it sets up once at creation report whichever item is bound when the click happens.
 */
package app.ui.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class ChipAdapter<T>(
    private val dataSource: ChipDataSource<T>
) : BaseRecyclerAdapter<T, ChipAdapter<T>.ChipHolder>() {

    /**
     * Both callbacks are read at click time, so they can be set or replaced after holders exist;
     * while one is null, that click does nothing.
     */
    var onItemClick: ((T) -> Unit)? = null
    var onDeleteClick: ((T) -> Unit)? = null

    override fun bindViewHolder(holder: ChipHolder, item: T) {
        holder.bind(item)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): ChipHolder {
        val view = inflater.inflate(R.layout.item_chip, group, false)
        return ChipHolder(view)
    }

    inner class ChipHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var item: T? = null

        /**
         * startPadding goes on the label's leading edge, and on its trailing edge when no delete
         * icon shows; endPadding replaces it on the trailing edge only when the icon is visible.
         */
        private var startPadding: Int = AppResourceManager.getInstance()
            .getDimension2(R.dimen.margin_normal_small).toInt()
        private var endPadding: Int = AppResourceManager.getInstance()
            .getDimension2(R.dimen.common_default_drawable_size).toInt()

        init {
            view.findViewById<TextView>(ViewIds.tvContent).setOnClickListener {
                // A click that arrives before the first bind finds item null and is ignored.
                item?.let {
                    onItemClick?.invoke(it)
                }
            }

            view.findViewById<AppCompatImageView>(ViewIds.ivDelete).setOnClickListener {
                item?.let { onDeleteClick?.invoke(it) }
            }
        }

        fun bind(item: T) {
            try {
                this.item = item

                itemView.findViewById<TextView>(ViewIds.tvContent).text = dataSource.getLabel(item)
                itemView.findViewById<TextView>(ViewIds.tvContent)
                    .isSelected = dataSource.isSelected(item)

                // Removable chips show the delete icon and pad the label's end by endPadding.
                // Other chips hide the icon with GONE, so it takes no space, and use startPadding
                // on both sides. Each branch sets every value because holders are recycled between
                // items.
                if (dataSource.isRemovable(item)) {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).visibility =
                        View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvContent)
                        .setPadding(startPadding, 0, endPadding, 0)
                } else {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivDelete).visibility =
                        View.GONE
                    itemView.findViewById<TextView>(ViewIds.tvContent)
                        .setPadding(startPadding, 0, startPadding, 0)
                }

            } catch (ex: Exception) {
                // Any exception while binding is logged and swallowed, so the chip may stay partly
                // bound but the list keeps working.
                ExceptionLogger.logException(ex)
            }
        }
    }
}
