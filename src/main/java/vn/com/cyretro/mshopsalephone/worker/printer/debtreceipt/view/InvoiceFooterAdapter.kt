/*
 * Renders the footer rows of the printed invoice, each a label and value taken from a TextPair.
 * The title text size from printSetting is applied once, when a holder is created. bind only swaps
 * the two strings, so every row shares the same styling.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextPair
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class InvoiceFooterAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<TextPair, InvoiceFooterAdapter.FooterViewHolder>() {

    /**
     * Bind failures are logged and not rethrown, so one bad pair does not stop the rest of the
     * footer from rendering.
     */
    override fun bindViewHolder(holder: FooterViewHolder, item: TextPair) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): FooterViewHolder {
        val view = layoutInflater.inflate(R.layout.item_k58_invoice_footer_bold_big, parent, false)
        return FooterViewHolder(view)
    }

    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            TextViewStyler.setTitleTextSize(
                view.findViewById(ViewIds.tvLabel),
                printSetting
            )
            TextViewStyler.setTitleTextSize(
                view.findViewById(ViewIds.tvValue),
                printSetting
            )
        }

        /**
         * first goes to the label and second to the value. Both are overwritten on every bind, so
         * reused holders carry nothing over.
         */
        fun bind(textPair: TextPair) {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = textPair.first
            itemView.findViewById<TextViewPrint>(ViewIds.tvValue).text = textPair.second
        }
    }
}
