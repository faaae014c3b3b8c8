/*
 * Shows a section title in the order detail list, one plain String per item. Each row inflates a
 * title layout and writes the string into tvTitle when bound.
 */
package app.enummap.lotserial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

/**
 * Adapter hiển thị title header trong order detail screen.
 */
class OrderHeaderTitleAdapter : BaseRecyclerAdapter<String, OrderHeaderTitleAdapter.HeaderTitleViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HeaderTitleViewHolder {
        val view = inflater.inflate(
            R.layout.item_order_detail_from_website_header_title,
            parent,
            false
        )
        return HeaderTitleViewHolder(view)
    }

    override fun bindViewHolder(
        holder: HeaderTitleViewHolder,
        item: String
    ) {
        holder.bindTitle(item)
    }

    inner class HeaderTitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The String is written on every bind, so a recycled row always replaces the previous
         * section's title.
         */
        fun bindTitle(title: String) {
            // Hiển thị title
            itemView.findViewById<TextView>(ViewIds.tvTitle).setText(title)
        }
    }
}
