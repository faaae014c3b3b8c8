package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import kotlinx.android.synthetic.main.item_a5_invoice_header_2.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SectionPair
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

/**
 * Renders two label/value pairs side by side, the first from item.left and the second from
 * item.right.
 */
class InvoiceHeaderPrintItem(private val printSetting: PrintSetting) : ItemRenderer<SectionPair>() {

    override fun bindView(view: View, item: SectionPair) {
        // Apply font size, font style and alignment to each cell
        view.tvLabel1.apply {
            // Each style object supplies the size through right, the text style through textStyle,
            // and the alignment through left.value, which is applied as gravity.
            TextViewStyler.setFontSize(this, printSetting, item.left.right.right)
            TextViewStyler.setFontStyle(this, item.left.right.textStyle)
            gravity = item.left.right.left.value
        }
        view.tvValue1.apply {
            TextViewStyler.setFontSize(this, printSetting, item.left.valueStyle.right)
            TextViewStyler.setFontStyle(this, item.left.valueStyle.textStyle)
            gravity = item.left.valueStyle.left.value
        }
        view.tvLabel2.apply {
            TextViewStyler.setFontSize(this, printSetting, item.right.right.right)
            TextViewStyler.setFontStyle(this, item.right.right.textStyle)
            gravity = item.right.right.left.value
        }
        view.tvValue2.apply {
            TextViewStyler.setFontSize(this, printSetting, item.right.valueStyle.right)
            TextViewStyler.setFontStyle(this, item.right.valueStyle.textStyle)
            gravity = item.right.valueStyle.left.value
        }

        // Styling runs first, then all four texts are set on every bind, so no cell keeps text
        // from a previous bind.
        view.tvLabel1.text = item.left.left
        view.tvValue1.text = item.left.valueText
        view.tvLabel2.text = item.right.left
        view.tvValue2.text = item.right.valueText
    }

    override val layoutId: Int get() {
        return R.layout.item_a5_invoice_header_2
    }

}
