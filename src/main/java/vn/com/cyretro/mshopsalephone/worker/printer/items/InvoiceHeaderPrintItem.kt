/*
 * Binds a header row of two label-value cells, left and right, from a SectionPair. Each side's
 * header style formats its label and its footer style formats its value, so all four text views
 * get size, font and gravity from their own section before the title and subtitle texts are
 * written.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import kotlinx.android.synthetic.main.item_a5_invoice_header_2.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.SectionPair
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

class InvoiceHeaderPrintItem(private val printSetting: PrintSetting) : ItemRenderer<SectionPair>() {

    override fun bindView(view: View, item: SectionPair) {
        // Apply font size, font style and alignment to each cell
        view.tvLabel1.apply {
            // Each style section supplies the size through fontSize, the font through font, and
            // the alignment through alignment.value, which is applied as gravity.
            TextViewStyler.setFontSize(this, printSetting, item.left.header.fontSize)
            TextViewStyler.setFont(this, item.left.header.font)
            gravity = item.left.header.alignment.value
        }
        // The value cell takes its style from the footer section, not the header.
        view.tvValue1.apply {
            TextViewStyler.setFontSize(this, printSetting, item.left.footer.fontSize)
            TextViewStyler.setFont(this, item.left.footer.font)
            gravity = item.left.footer.alignment.value
        }
        view.tvLabel2.apply {
            TextViewStyler.setFontSize(this, printSetting, item.right.header.fontSize)
            TextViewStyler.setFont(this, item.right.header.font)
            gravity = item.right.header.alignment.value
        }
        view.tvValue2.apply {
            TextViewStyler.setFontSize(this, printSetting, item.right.footer.fontSize)
            TextViewStyler.setFont(this, item.right.footer.font)
            gravity = item.right.footer.alignment.value
        }

        // Titles go into the label views and subtitles into the value views, so left and right
        // each show a title above or beside its subtitle as the layout places them.
        view.tvLabel1.text = item.left.title
        view.tvValue1.text = item.left.subtitle
        view.tvLabel2.text = item.right.title
        view.tvValue2.text = item.right.subtitle
    }

    override val layoutId: Int get() {
        return R.layout.item_a5_invoice_header_2
    }

}
