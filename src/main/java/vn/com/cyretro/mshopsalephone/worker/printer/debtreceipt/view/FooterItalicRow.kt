/*
 * Shows Reference items as two-column printed rows, using the item_k58_invoice_footer_italic
 * layout. Holders get the caption text size from the adapter's PrintSetting once, when they are
 * built. bind prints the reference code, followed by a space, in the label and the reference name
 * in the value. Exceptions during bind are logged and swallowed, so printing goes on with the
 * remaining rows.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Reference
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler.setCaptionTextSize
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class FooterItalicRow(val setting: PrintSetting) :
    BaseRecyclerAdapter<Reference, FooterItalicRow.FooterItalicHolder>() {
    /**
     * A throw after the label is set leaves a row with a new label and an old or empty value.
     */
    override fun bindViewHolder(holder: FooterItalicHolder, item: Reference) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): FooterItalicHolder =
        FooterItalicHolder(inflater.inflate(R.layout.item_k58_invoice_footer_italic, parent, false))

    inner class FooterItalicHolder(view: View) : RecyclerView.ViewHolder(view) {

        // Sizing happens at construction because recycled holders are reused with the same
        // PrintSetting.
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel)
                .setCaptionTextSize(setting)

            itemView.findViewById<TextViewPrint>(ViewIds.tvValue)
                .setCaptionTextSize(setting)
        }

        fun bind(item: Reference) {
            // With code "R01" and name "Shop", the label prints "R01 " and the value prints
            // "Shop".
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = "${item.code} "
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.name
        }
    }
}
