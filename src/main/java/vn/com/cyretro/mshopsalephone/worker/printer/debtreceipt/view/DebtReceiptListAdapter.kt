/*
 * Renders debt receipt content rows in which a TextBlock's title becomes a "title: " label. Its
 * subtitle and every entry of lines are joined into one multi-line value. createViewHolder
 * inflates the list row layout, and ListViewHolder applies the caption size from printSetting to
 * the label and value once in init. bind rebuilds both texts for each item, and bindViewHolder
 * logs and swallows any exception that bind throws.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextBlock
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtReceiptListAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<TextBlock, DebtReceiptListAdapter.ListViewHolder>() {

    override fun bindViewHolder(holder: ListViewHolder, item: TextBlock) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): ListViewHolder {
        val view = inflater.inflate(R.layout.item_k58_debt_receipt_content_list, viewGroup, false)
        return ListViewHolder(view)
    }

    /**
     * Views are looked up by id again on each bind rather than kept in fields, so bind depends
     * only on the inflated layout having these ids.
     */
    inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            val tvLabel: TextViewPrint = view.findViewById(ViewIds.tvLabel)
            TextViewStyler.setCaptionTextSize(tvLabel, printSetting)

            val tvValue: AutoResizeTextViewPrint = view.findViewById(ViewIds.tvValue)
            TextViewStyler.setCaptionTextSize(tvValue, printSetting)
        }

        fun bind(item: TextBlock) {
            val name = item.title + ": "

            val tvLabel: TextViewPrint = itemView.findViewById(ViewIds.tvLabel)
            tvLabel.text = name

            // First line is the subtitle, each further line goes below it
            val value = StringBuilder(item.subtitle)
            // Example: subtitle "A" with lines ["B", "C"] yields "A\nB\nC"; with an empty lines
            // list the value is just the subtitle, with no trailing newline.
            for (child in item.lines) {
                value.append("\n").append(child)
            }
            val tvValue: AutoResizeTextViewPrint = itemView.findViewById(ViewIds.tvValue)
            // The builder is passed directly as the CharSequence text.
            tvValue.text = value
        }
    }
}
