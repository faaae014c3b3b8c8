/*
 * Renders section header rows of the delivery detail list from plain strings. createViewHolder
 * inflates the header layout, and each bind writes the given string into its title view.
 */
package app.delivery.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class TitleBinder : BaseRecyclerAdapter<String, TitleBinder.TitleHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TitleHolder {
        val view = inflater.inflate(R.layout.item_detail_delivery_header_title_binder, parent, false)
        return TitleHolder(view)
    }

    override fun bindViewHolder(holder: TitleHolder, item: String) {
        holder.bindTitle(item)
    }

    inner class TitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindTitle(title: String) {
            // The string is shown as given, with no lookup or formatting, so callers pass
            // ready-to-display text.
            itemView.findViewById<TextView>(ViewIds.tvTitle).text = title
        }
    }
}
