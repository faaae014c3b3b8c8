/*
 * Renders each string item as HTML-formatted text in a RecyclerView row. BaseRecyclerAdapter calls
 * createViewHolder to inflate the wrapper layout and bindViewHolder to hand the string to the
 * holder, which parses it into the row's text view. A failure while binding is logged rather than
 * thrown, so that row keeps whatever text the recycled view already showed.
 */
package app.stock.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

/**
 * Adapter that shows promotion contents as HTML
 */
class PromotionAdapter : BaseRecyclerAdapter<String, PromotionAdapter.PromotionViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PromotionViewHolder {
        val view = inflater.inflate(R.layout.item_promotion_wrapper, parent, false)
        return PromotionViewHolder(view)
    }

    override fun bindViewHolder(holder: PromotionViewHolder, item: String) {
        holder.bind(item)
    }

    inner class PromotionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: String) {
            try {
                val tvPromotionContent: TextView = itemView.findViewById(ViewIds.tvPromotionContent)
                tvPromotionContent.setHtmlContent(item)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        fun TextView.setHtmlContent(htmlString: String) {
            // The Html.fromHtml overload that takes a mode flag exists only from API 24, so older
            // devices use the one-argument form; FROM_HTML_MODE_LEGACY separates block elements
            // with blank lines, as the old form does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.text = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
            } else {
                this.text = Html.fromHtml(htmlString)
            }
        }
    }
}
