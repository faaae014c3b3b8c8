/*
 * Fills the total-quantity row of the A52 invoice printout from a Quantity item. layoutId names
 * the row's layout and bindView sizes its label and value with the print setting's body text size,
 * then writes the quantity. The STT spacer and separator follow the STT receipt option, the same
 * option InvoiceDetailHolder uses to show or hide its STT column.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import android.widget.TextView

import app.core.ViewIds
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Quantity
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.model.ReceiptField

class A52TotalQuantityHolder(private val setting: PrintSetting) :
	ItemRenderer<Quantity>() {
	
	override val layoutId: Int get() {
		return R.layout.item_a52_invoice_total_quantity
	}
	
	override fun bindView(view: View, item: Quantity) {
		val tvLabel = view.findViewById<TextView>(ViewIds.tvLabel)
		TextViewStyler.setBodyTextSize(tvLabel, setting)
		val tvValue = view.findViewById<TextView>(ViewIds.tvValue)
		TextViewStyler.setBodyTextSize(tvValue, setting)
		// Only the value text is written here; the label keeps the text its layout gives it.
		tvValue.text = NumberFormatter.formatTrimmed(item.quantity)
		val vSTT1 = view.findViewById<View>(ViewIds.vSTT1)
		// The two visibility tests are the same condition written two ways, so the spacer and the
		// separator are always shown or hidden together.
		vSTT1.visibility =
			if (setting.hasOptions(ReceiptField.STT)) View.VISIBLE else View.GONE
		val vSeparatorSTT = view.findViewById<View>(ViewIds.vSeparatorSTT)
		vSeparatorSTT.visibility =
			if (!setting.hasOptions(ReceiptField.STT)) View.GONE else View.VISIBLE
	}
}
