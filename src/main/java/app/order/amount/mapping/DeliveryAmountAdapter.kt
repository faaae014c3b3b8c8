/*
 * Renders a list of AmountItem rows as title and amount pairs from item_detail_delivery_amount,
 * picking each row's text weight from its OrderAmountType. The base adapter calls createViewHolder
 * to inflate a row and bindViewHolder for each item, which passes the item straight to the
 * holder's bind.
 */
package app.order.amount.mapping

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.enums.OrderAmountType

/**
 * Adapter hiển thị thông tin thanh toán
 */
class DeliveryAmountAdapter :
    BaseRecyclerAdapter<AmountItem, DeliveryAmountAdapter.DeliveryAmountViewHolder>() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        viewGroup: ViewGroup
    ): DeliveryAmountViewHolder {
        return DeliveryAmountViewHolder(
            inflater.inflate(
                R.layout.item_detail_delivery_amount,
                viewGroup,
                false
            )
        )
    }

    override fun bindViewHolder(holder: DeliveryAmountViewHolder, item: AmountItem) {
        holder.bind(item)
    }

    inner class DeliveryAmountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: AmountItem) {
            // Every branch sets the style of both TextViews because holders are reused: a row
            // first bound as TOTAL_ITEM_AMOUNT would otherwise stay bold when rebound to an item
            // of another type.
            when (item.type) {
                // Item total and remaining amount are bold in both columns.
                OrderAmountType.TOTAL_ITEM_AMOUNT, OrderAmountType.REMAIN_AMOUNT -> {
                    itemView.findViewById<TextView>(ViewIds.tvTitle).setTypeface(itemView.findViewById<TextView>(ViewIds.tvTitle).typeface, Typeface.BOLD)
                    itemView.findViewById<TextView>(ViewIds.tvAmount).setTypeface(itemView.findViewById<TextView>(ViewIds.tvAmount).typeface, Typeface.BOLD)
                }

                // Delivery amount keeps a normal title but a bold amount.
                OrderAmountType.DELIVERY_AMOUNT -> {
                    itemView.findViewById<TextView>(ViewIds.tvTitle).setTypeface(Typeface.create(itemView.findViewById<TextView>(ViewIds.tvTitle).typeface, Typeface.NORMAL))
                    itemView.findViewById<TextView>(ViewIds.tvAmount).setTypeface(itemView.findViewById<TextView>(ViewIds.tvAmount).typeface, Typeface.BOLD)
                }

                else -> {
                    // Typeface.create with NORMAL derives a non-bold face from the current one,
                    // which clears bold left over from an earlier binding.
                    itemView.findViewById<TextView>(ViewIds.tvTitle).setTypeface(Typeface.create(itemView.findViewById<TextView>(ViewIds.tvTitle).typeface, Typeface.NORMAL))
                    itemView.findViewById<TextView>(ViewIds.tvAmount).setTypeface(Typeface.create(itemView.findViewById<TextView>(ViewIds.tvAmount).typeface, Typeface.NORMAL))
                }
            }

            // Text is set after styling and is not formatted here, so the amount appears exactly
            // as the caller built the string.
            itemView.findViewById<TextView>(ViewIds.tvTitle).text = item.title
            itemView.findViewById<TextView>(ViewIds.tvAmount).text = item.amount
        }
    }
}
