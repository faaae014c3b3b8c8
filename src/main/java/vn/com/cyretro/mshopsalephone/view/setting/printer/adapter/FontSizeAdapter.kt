/*
 * Binds a FontSizeItem to a row holding a radio group and a seek bar, and both controls write the
 * chosen TextSize back into that same item. The holder keeps the bound item in itemView.tag. Each
 * listener reads the item from there, sets its size and calls onChanged so the owner can react.
 * Listeners are attached once in init, before any bind. So the check and setProgress calls inside
 * bind can reach them and call onChanged during binding. The two controls do not update each
 * other; only a rebind brings them back in line.
 */
package vn.com.cyretro.mshopsalephone.view.setting.printer.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.model.TextSize
import app.core.ViewIds
import app.util.logException

class FontSizeAdapter(val onChanged: () -> Unit) :
    BaseRecyclerAdapter<FontSizeItem, FontSizeAdapter.FontSizeViewHolder>() {

  override fun bindViewHolder(holder: FontSizeViewHolder, item: FontSizeItem) {
    holder.bind(item)
  }

  override fun createViewHolder(
      inflater: LayoutInflater,
      parent: ViewGroup
  ): FontSizeViewHolder {
    val itemView =
        inflater.inflate(R.layout.item_template_setting_font_size, parent, false)
    return FontSizeViewHolder(itemView)
  }

  inner class FontSizeViewHolder(view: View) :
      RecyclerView.ViewHolder(view),
      RadioGroup.OnCheckedChangeListener,
      SeekBar.OnSeekBarChangeListener {
    init {
      itemView.findViewById<RadioGroup>(ViewIds.rgFontSize).setOnCheckedChangeListener(this)
      itemView.findViewById<SeekBar>(ViewIds.sbFontSize).setOnSeekBarChangeListener(this)
    }

    fun bind(item: FontSizeItem) {
      try {
        // The tag is set before the controls are moved, so any listener fired by the calls below
        // sees this item and not the one the recycled holder showed before.
        itemView.tag = item
        // Sizes with no radio button, such as VERY_LARGE, leave the group's previous check in
        // place.
        when (item.size) {
          TextSize.SMALL -> itemView.findViewById<RadioGroup>(ViewIds.rgFontSize).check(R.id.rbSmall)
          TextSize.MEDIUM -> itemView.findViewById<RadioGroup>(ViewIds.rgFontSize).check(R.id.rbMedium)
          TextSize.LARGE -> itemView.findViewById<RadioGroup>(ViewIds.rgFontSize).check(R.id.rbLarge)
          else -> {}
        }
        when (item.size) {
          TextSize.SMALL -> itemView.findViewById<SeekBar>(ViewIds.sbFontSize).setProgress(0)
          TextSize.MEDIUM -> itemView.findViewById<SeekBar>(ViewIds.sbFontSize).setProgress(1)
          TextSize.LARGE -> itemView.findViewById<SeekBar>(ViewIds.sbFontSize).setProgress(2)
          TextSize.VERY_LARGE -> itemView.findViewById<SeekBar>(ViewIds.sbFontSize).setProgress(3)
        }
      } catch (e: Exception) {
        e.logException()
      }
    }

    /**
     * onChanged is called even when no item is tagged or checkedId matches none of the three
     * buttons, because it sits outside the null check.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
      try {
        val item = itemView.tag as? FontSizeItem
        if (item != null) {
          when (checkedId) {
            R.id.rbSmall -> item.size = TextSize.SMALL
            R.id.rbMedium -> item.size = TextSize.MEDIUM
            R.id.rbLarge -> item.size = TextSize.LARGE
          }
        }
        onChanged()
      } catch (e: Exception) {
        e.logException()
      }
    }

    /**
     * fromUser is ignored, so a programmatic setProgress from bind also rewrites the size. For
     * example, binding LARGE sets progress 2, which writes LARGE back and calls onChanged.
     * Progress outside 0..3 leaves the size as it is but still calls onChanged. Unlike the radio
     * handler, there is no try/catch here.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
      val item = itemView.tag as? FontSizeItem
      if (item != null) {
        // Seek bar positions 0..3 map to SMALL..VERY_LARGE
        when (progress) {
          0 -> item.size = TextSize.SMALL
          1 -> item.size = TextSize.MEDIUM
          2 -> item.size = TextSize.LARGE
          3 -> item.size = TextSize.VERY_LARGE
        }
        onChanged()
      }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
  }
}
