/*
 * Shows rows with a hint, a text, a check icon and an optional edit icon, each bound from a
 * SelectionOptionItem kept in itemView.tag. A row has two click targets that both go to the same
 * onClick. A click on the whole row calls onItemClick. A click on the frCheck frame toggles
 * selected, updates the icon, then calls onEditClick.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import app.core.ViewIds
import app.util.logException
import app.util.setSafeClickListener

class SelectionAdapter(
    setting: PrintSetting,
    onItemClick: ((SelectionOptionItem) -> Unit)?,
    val onEditClick: (SelectionOptionItem) -> Unit,
    ) : BaseRecyclerAdapter<SelectionOptionItem, SelectionAdapter.SelectionViewHolder>() {

  /**
   * May be null, and then row clicks do nothing; only this class can reassign it.
   */
  var onItemClick: ((SelectionOptionItem) -> Unit)? = onItemClick
    private set

  override fun bindViewHolder(holder: SelectionViewHolder, item: SelectionOptionItem) {
    holder.bind(item)
  }

  override fun createViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): SelectionViewHolder {
    val itemView =
        inflater.inflate(R.layout.item_print_option_and_selection, parent, false)
    return SelectionViewHolder(itemView)
  }

  inner class SelectionViewHolder(view: View) :
      RecyclerView.ViewHolder(view),
      View.OnClickListener {
    init {
      itemView.setSafeClickListener(this)
      // The row is wired through setSafeClickListener and the frame through a plain click
      // listener. onClick tells the two apart by the view it receives.
      itemView.findViewById<FrameLayout>(ViewIds.frCheck).setOnClickListener(this)
    }

    fun bind(item: SelectionOptionItem) {
      try {
        itemView.tag = item
        itemView.findViewById<TextView>(ViewIds.tvHint).text = item.hint
        // An empty hint hides its view, so the row shows only the text.
        itemView.findViewById<TextView>(ViewIds.tvHint).isVisible =
            item.hint.isNotEmpty()
        itemView.findViewById<TextView>(ViewIds.tvText).text = item.text
        itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck).isSelected =
            item.selected
        // editable controls only whether the edit icon is visible; the frCheck frame stays
        // clickable either way.
        itemView.findViewById<AppCompatImageView>(ViewIds.ivEdit).isVisible =
            item.editable
      } catch (e: Exception) {
        e.logException()
      }
    }

    override fun onClick(v: View?) {
      val item = itemView.tag as? SelectionOptionItem
      if (item != null) {
        // This compares the clicked view with the frame looked up again in this row. A click that
        // matches neither the frame nor the row view is ignored.
        if (v == itemView.findViewById<FrameLayout>(ViewIds.frCheck)) {
            item.selected = !item.selected
              itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck).isSelected =
                item.selected
            // onEditClick receives the item after its selected flag has already been flipped.
            onEditClick(item)
        } else if (v == itemView) {
          onItemClick?.invoke(item)
        }
      }
    }
  }
}
