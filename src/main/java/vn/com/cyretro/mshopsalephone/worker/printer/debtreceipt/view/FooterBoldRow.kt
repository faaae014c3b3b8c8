/*
 * Shows a list of KeyValue pairs as two-column printed rows, using the
 * item_k58_invoice_footer_bold layout. Each holder sets the caption text size on both views once,
 * from the adapter's PrintSetting. It then copies key and value into them as they are on every
 * bind. Any exception in bind is logged rather than thrown, so one bad pair cannot stop the rest
 * of the list from binding.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.KeyValue
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler.setCaptionTextSize
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class FooterBoldRow(val setting: PrintSetting) :
    BaseRecyclerAdapter<KeyValue, FooterBoldRow.FooterBoldHolder>() {
    /**
     * Exceptions are only logged, so the row may keep text from an earlier item.
     */
    override fun bindViewHolder(holder: FooterBoldHolder, item: KeyValue) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): FooterBoldHolder =
        FooterBoldHolder(inflater.inflate(R.layout.item_k58_invoice_footer_bold, parent, false))

    inner class FooterBoldHolder(view: View) : RecyclerView.ViewHolder(view) {

        // Runs once per holder. The inner class reads setting from the outer adapter, so every row
        // shares one text size.
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel)
                .setCaptionTextSize(setting)

            itemView.findViewById<TextViewPrint>(ViewIds.tvValue)
                .setCaptionTextSize(setting)
        }

        fun bind(item: KeyValue) {
            // Unlike the code-based footers, no separator is appended, so any spacing must already
            // be in key.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = item.key
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = item.value
        }
    }
}
