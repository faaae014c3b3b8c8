/*
 * Shows ItemLine entries as label and value rows, using name as the label, code as the value and
 * quantity as the value's color resource id. Binding failures are logged through ExceptionLogger
 * and do not propagate out of the adapter.
 */
package app.order.amount.mapping

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ItemLine

class OrderInfoHeaderAdapter :
    BaseRecyclerAdapter<ItemLine, OrderInfoHeaderAdapter.OrderInfoHeaderViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        viewGroup: ViewGroup
    ): OrderInfoHeaderViewHolder {
        return OrderInfoHeaderViewHolder(
            inflater.inflate(
                R.layout.item_order_info_header,
                viewGroup,
                false
            )
        )
    }

    override fun bindViewHolder(holder: OrderInfoHeaderViewHolder, item: ItemLine) {
        // If bind throws partway, for example on an invalid color id, the row keeps what was
        // already set: the new value text with the color from a previous binding.
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Nested rather than inner, because it reads no adapter state.
     */
    class OrderInfoHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ItemLine) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.name
            itemView.findViewById<TextView>(ViewIds.tvValue).apply {
                text = item.code
                // Falls back to black when the line has no color resource
                setTextColor(ContextCompat.getColor(itemView.context, item.quantity ?: R.color.black))
            }
        }
    }
}
