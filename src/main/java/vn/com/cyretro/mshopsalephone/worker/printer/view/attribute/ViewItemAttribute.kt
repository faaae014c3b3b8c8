/*
 * Inflates the single-attribute layout into this LinearLayout and fills it from one SaleItem: the
 * item's unit becomes the name text and its quantity, trimmed by NumberFormatter, the value text.
 * For items with children only the name is shown, because the value and the dashed separator are
 * hidden, and both texts take the body size from the print setting.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.view.attribute

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.core.ViewIds
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.SaleItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.DashView

class ViewItemAttribute(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_item_attribute, this, true)
    }

    fun bind(printSetting: PrintSetting, data: SaleItem) {
        val tvValue = findViewById<TextView>(ViewIds.tvValue)
        // Visibility is set on every bind, so a view bound again to an item without children shows
        // its value and separator once more.
        tvValue.visibility = if (data.hasChildren()) View.GONE else View.VISIBLE
        val vSeparator = findViewById<DashView>(ViewIds.vSeparator)
        vSeparator.visibility = if (data.hasChildren()) View.GONE else View.VISIBLE
        val tvName = findViewById<TextView>(ViewIds.tvName)

        with(tvName) {
            text = data.unit
        }

        with(tvValue) {
            text = NumberFormatter.formatTrimmed(data.quantity)
        }

        TextViewStyler.setBodyTextSize(tvName, printSetting)
        TextViewStyler.setBodyTextSize(tvValue, printSetting)
    }

}
