/*
 * Shows footer rows of an invoice preview from Emphasis items, writing each item's text into the
 * tv1 view of item_preview_footer.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Emphasis

class FooterAdapter(setting: PrintSetting) :
    BaseRecyclerAdapter<Emphasis, FooterAdapter.FooterHolder>() {
    inner class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): FooterHolder {
        /**
         * The row is inflated with attachToRoot false so that RecyclerView can attach it itself.
         */
        val view = inflater.inflate(R.layout.item_preview_footer, group, false)
        return FooterHolder(view)
    }

    override fun bindViewHolder(holder: FooterHolder, item: Emphasis) {
        // No try/catch surrounds this lookup, so an exception while setting the text propagates
        // out of bindViewHolder.
        holder.itemView.findViewById<TextView>(ViewIds.tv1).text = item.text
    }
}
