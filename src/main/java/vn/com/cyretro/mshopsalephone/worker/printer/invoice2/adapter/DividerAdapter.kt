/*
 * Shows each String item as the item_divider_print layout. Binding does nothing, so the string's
 * content is never read and every item renders the same divider view.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class DividerAdapter : BaseRecyclerAdapter<String, DividerAdapter.DividerViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DividerViewHolder {
        val view = inflater.inflate(R.layout.item_divider_print, parent, false)
        return DividerViewHolder(view)
    }

    override fun bindViewHolder(holder: DividerViewHolder, item: String) {

    }

    inner class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
