/*
 * Wraps a chip input view and a drop-down toggle that are inflated from a layout into this layout.
 * Suggestions are copied into one list that backs a new ChipSuggestAdapter on each data load.
 * Preset chips are written into the field as plain names, and tapping a chip's close icon removes
 * that chip.
 */
package vn.com.cyretro.mshopsalephone.customview.chip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import kotlinx.android.synthetic.main.view_widget_chip_text.view.*

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.chip.suggest.ChipItem
import vn.com.cyretro.mshopsalephone.customview.chip.suggest.ChipSuggestAdapter

class MSChipText : RelativeLayout {

    private val chips = arrayListOf<ChipItem>()

    /**
     * Only the attribute constructor is declared, so this view is created from XML layouts.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_widget_chip_text, this, true)

        chipView.setOnIconCloseClickListener { chip, _ ->
            chip?.let { chipView.removeChip(it) }
        }

        // Toggles the suggestion drop-down
        ivDropDown.setOnClickListener {
            if (chipView.isPopupShowing) {
                chipView.dismissDropDown()
            } else {
                chipView.showDropDown()
            }
        }
    }

    fun setData(data: List<ChipItem>) {
        // Clearing and refilling keeps the same list object, which the fresh adapter then
        // receives.
        chips.clear()
        chips.addAll(data)
        chipView.setAdapter(ChipSuggestAdapter(context, chips))
    }

    fun setDataDefault(dataDefault: List<ChipItem>) {
        val chipName = arrayListOf<String>()
        dataDefault.map {
            chipName.add(it.name)
        }

        chipView.setText(chipName)
        requestLayout()
        chipView.getAllChips()
    }
}
