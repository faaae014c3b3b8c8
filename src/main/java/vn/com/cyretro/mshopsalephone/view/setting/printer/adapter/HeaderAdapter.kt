/*
 * Shows each HeaderItem as a plain row inflated from item_header_setting, with only its title
 * written into the tvHeader view. The rows have no listeners and no tag.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import app.core.ViewIds
import app.util.logException

class HeaderAdapter : BaseRecyclerAdapter<HeaderItem, HeaderAdapter.HeaderViewHolder>() {

  override fun bindViewHolder(holder: HeaderViewHolder, item: HeaderItem) {
    holder.bind(item)
  }

  override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
    val itemView = inflater.inflate(R.layout.item_header_setting, parent, false)
    return HeaderViewHolder(itemView)
  }

  inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(item: HeaderItem) {
      try {
        // Any exception is logged and swallowed, so a failed bind leaves a recycled row showing
        // whatever title it held before.
        itemView.findViewById<TextView>(ViewIds.tvHeader).setText(item.title)
      } catch (e: Exception) {
        e.logException()
      }
    }
  }
}
