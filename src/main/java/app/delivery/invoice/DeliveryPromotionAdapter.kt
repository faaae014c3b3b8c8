/*
 * Shows each promotion Detail as a row with its name and value, indented when the item is flagged
 * and followed by a reason line only when a note is present; errors during binding are logged, not
 * rethrown.
 */
package app.delivery.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Detail

class DeliveryPromotionAdapter : BaseRecyclerAdapter<Detail, DeliveryPromotionAdapter.PromotionViewHolder>() {
    /**
     * The catch logs any failure from bind, such as a missing view id, so that row is left partly
     * set instead of the exception escaping the bind call.
     */
    override fun bindViewHolder(holder: PromotionViewHolder, item: Detail) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PromotionViewHolder {
        val view = inflater.inflate(R.layout.item_detail_delivery_promotion, parent, false)
        return PromotionViewHolder(view)
    }

    inner class PromotionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: Detail) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.name
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.value

            // Both branches set padding because RecyclerView reuses holders; without the reset, a
            // row last bound to a flagged item would stay indented. setPadding replaces all four
            // sides, so any top, right or bottom padding from the layout becomes 0.
            if (item.flagged) {
                itemView.findViewById<LinearLayout>(ViewIds.llContent).setPadding(ResourceUtils.getDimension(R.dimen.margin_big).toInt(), 0, 0, 0)
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).setPadding(ResourceUtils.getDimension(R.dimen.margin_big).toInt(), 0, 0, 0)
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.llContent).setPadding(0, 0, 0, 0)
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).setPadding(0, 0, 0, 0)
            }
            // isEmpty only checks length, so a note of spaces still shows the reason line; an
            // empty note hides it with GONE so it takes no space.
            if (item.note.isEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).text = item.note
            }
        }
    }
}
