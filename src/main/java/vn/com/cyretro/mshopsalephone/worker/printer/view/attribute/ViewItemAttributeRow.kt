/*
 * Inflates a row with five fixed ViewItemAttribute slots and binds up to five SaleItems into them
 * in order, plus an optional dashed bottom line.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.view.attribute

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.SaleItem
import vn.com.cyretro.mshopsalephone.worker.printer.view.DashView

class ViewItemAttributeRow(context: Context) : LinearLayout(context) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_attribute_row, this, true)
    }

    fun bind(setting: PrintSetting, list: List<SaleItem>, showBottomLine: Boolean) {
        val vBottomLine = findViewById<DashView>(ViewIds.vBottomLine)
        vBottomLine.visibility = if (showBottomLine) View.VISIBLE else View.GONE
        // Item i goes to slot vAttr(i+1). Items past index 4 are ignored, and slots beyond the
        // list's size keep their inflated state, so an empty list binds no slot.
        // ViewListItemAttributeChild never passes more than five.
        list.forEachIndexed { index, data ->
            when (index) {
                0 -> findViewById<ViewItemAttribute>(ViewIds.vAttr1).bind(setting, data)
                1 -> findViewById<ViewItemAttribute>(ViewIds.vAttr2).bind(setting, data)
                2 -> findViewById<ViewItemAttribute>(ViewIds.vAttr3).bind(setting, data)
                3 -> findViewById<ViewItemAttribute>(ViewIds.vAttr4).bind(setting, data)
                4 -> findViewById<ViewItemAttribute>(ViewIds.vAttr5).bind(setting, data)
            }
        }
    }
}
