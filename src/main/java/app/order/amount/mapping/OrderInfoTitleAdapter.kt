/*
 * Shows order info section titles as expandable header rows; an empty string renders as a divider
 * instead of a header. Tapping a row reports its title and adapter position to onItemClick and
 * flips the row's drop-down arrow.
 */
package app.order.amount.mapping

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import kotlin.math.abs

/**
 * Adapter hiển thị thông tin đơn hàng
 */
class OrderInfoTitleAdapter(val onItemClick: ((title: String?, pos: Int) -> Unit)?) :
    BaseRecyclerAdapter<String, OrderInfoTitleAdapter.OrderInfoTitleViewHolder>() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        viewGroup: ViewGroup
    ): OrderInfoTitleViewHolder {
        return OrderInfoTitleViewHolder(
            inflater.inflate(
                R.layout.item_order_info_title,
                viewGroup,
                false
            )
        )
    }

    override fun bindViewHolder(holder: OrderInfoTitleViewHolder, item: String) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class OrderInfoTitleViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the title from the latest bind, so the click listener attached once in init
         * reports the row's current item, not the one it was created for.
         */
        private var title: String? = null

        init {
            itemView.setOnClickListener {
                // The callback runs before the arrow animates; adapterPosition can be
                // RecyclerView.NO_POSITION while the row is being removed.
                onItemClick?.invoke(title, adapterPosition)
                val ivDropDown = itemView.findViewById<AppCompatImageView>(ViewIds.ivDropDown)
                val rotation = ivDropDown.rotation
                // abs(rotation - 180) toggles between 0 and 180: 0 gives 180 and 180 gives 0. A
                // tap during an animation at 90 degrees targets 90.
                ivDropDown.animate().rotation(abs(rotation - 180))
                    .start()
            }
        }

        fun bind(title: String) {
            try {
                this.title = title
                // Header and divider visibility are opposite: a non-empty title shows the header
                // and hides the divider, and an empty title does the reverse.
                itemView.findViewById<LinearLayout>(ViewIds.llOrderInfoTitle).visibility = if (title.isNotEmpty()) View.VISIBLE else View.GONE
                itemView.findViewById<View>(ViewIds.viewDivider).visibility = if (title.isEmpty()) View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(ViewIds.tvOrderInfoTitle).text = title
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
