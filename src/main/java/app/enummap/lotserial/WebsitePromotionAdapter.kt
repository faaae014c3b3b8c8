/*
 * Lists promotion details as label/value rows, with an optional reason line beneath each. Each
 * Detail supplies a name, a value, a flag that indents the row, and a note that fills and shows
 * the reason line when present. Unlike the order adapters, this one binds from the list item
 * itself. Its try/catch sits in bindViewHolder, around the whole bind.
 */
package app.enummap.lotserial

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

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "RedundantSuppression")
class WebsitePromotionAdapter : BaseRecyclerAdapter<Detail, WebsitePromotionAdapter.PromotionViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PromotionViewHolder {
        val view = inflater.inflate(R.layout.item_order_detail_from_website_promotion, parent, false)
        return PromotionViewHolder(view)
    }

    override fun bindViewHolder(holder: PromotionViewHolder, item: Detail) {
        try {
            holder.bindPromotion(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class PromotionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindPromotion(item: Detail) {
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.name
            itemView.findViewById<TextView>(ViewIds.tvValue).text = item.value

            // Flagged rows indent both the content and the reason by the margin_big dimension. The
            // value is truncated toward zero by toInt, so 16.5 becomes 16.
            if (item.flagged) {
                itemView.findViewById<LinearLayout>(ViewIds.llContent).setPadding(
                    ResourceUtils.getDimension(R.dimen.margin_big).toInt(), 0, 0, 0
                )
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).setPadding(
                    ResourceUtils.getDimension(R.dimen.margin_big).toInt(), 0, 0, 0
                )
            } else {
                // Padding is reset explicitly so that a recycled holder that was flagged does not
                // keep its indent.
                itemView.findViewById<LinearLayout>(ViewIds.llContent).setPadding(0, 0, 0, 0)
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).setPadding(0, 0, 0, 0)
            }

            // Both null and empty notes hide the reason line. In that case the old text is left in
            // place but is not visible.
            if (item.note.isNullOrEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvPromotionReason).text = item.note
            }
        }
    }
}
