/*
 * Lists receipt fields as checkable rows; a tap anywhere on a row flips the bound item's selected
 * flag, updates the check icon and calls onChanged. Each label comes from the field's getText,
 * called with the fragment. The bound item is passed from bind to onClick through itemView.tag.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterMenu
import app.core.ViewIds
import app.util.logException

class PrintOptionAdapter(val fragment: PrinterMenu, val onChanged: () -> Unit) :
    BaseRecyclerAdapter<PrintOptionItem, PrintOptionAdapter.PrintOptionViewHolder>() {

  override fun bindViewHolder(holder: PrintOptionViewHolder, item: PrintOptionItem) {
    holder.bind(item)
  }

  override fun createViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): PrintOptionViewHolder {
    val itemView = inflater.inflate(R.layout.item_print_option, parent, false)
    return PrintOptionViewHolder(itemView)
  }

  inner class PrintOptionViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    init {
      itemView.setOnClickListener(this)
    }

    fun bind(item: PrintOptionItem) {
      try {
        // The tag is replaced on each bind, so clicks on a recycled holder act on the current
        // item.
        itemView.tag = item
        itemView.findViewById<TextView>(ViewIds.tvName).text =
            item.option.getText(fragment)
        itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck).isSelected =
            item.selected
      } catch (e: Exception) {
          e.logException()
      }
    }

    override fun onClick(v: View?) {
        try {
            val item = itemView.tag as? PrintOptionItem
            if (item != null) {
                // This changes the same object that was passed to bind, not a copy. The icon is
                // set directly, so no rebind is needed to show the new state.
                item.selected = !item.selected
                itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck).isSelected =
                    item.selected
                // onChanged runs only after a real toggle; with no tagged item the click does
                // nothing.
                onChanged()
            }
        } catch (e: Exception) {
            e.logException()
        }

    }

  }
}
