/*
 * Shows a list of DescriptionCode items as two-column printed rows. createViewHolder inflates
 * item_k58_invoice_footer_bold_italic for each row. Each holder sizes both text views from the
 * adapter's PrintSetting once. bind then writes the code into the label and the description into
 * the value. Exceptions from bind are logged and never reach the RecyclerView, so a failed item
 * may show a row that is only partly filled.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.DescriptionCode
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler.setCaptionTextSize
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class FooterBoldItalicRow(val setting: PrintSetting) :
    BaseRecyclerAdapter<DescriptionCode, FooterBoldItalicRow.FooterBoldItalicHolder>() {
    /**
     * If bind throws, the row keeps whatever text it had before, so a recycled holder can still
     * show the previous item.
     */
    override fun bindViewHolder(holder: FooterBoldItalicHolder, item: DescriptionCode) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): FooterBoldItalicHolder =
        FooterBoldItalicHolder(inflater.inflate(R.layout.item_k58_invoice_footer_bold_italic, parent, false))

    inner class FooterBoldItalicHolder(view: View) : RecyclerView.ViewHolder(view) {

        // The size is set once per holder, not in bind, because setting is fixed for the adapter
        // and recycled holders keep it.
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel)
                .setCaptionTextSize(setting)

            itemView.findViewById<TextViewPrint>(ViewIds.tvValue)
                .setCaptionTextSize(setting)
        }

        fun bind(item: DescriptionCode) {
            // The trailing space is part of the printed label text, so code "A1" prints as "A1 ".
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = "${item.code} "
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.description
        }
    }
}
