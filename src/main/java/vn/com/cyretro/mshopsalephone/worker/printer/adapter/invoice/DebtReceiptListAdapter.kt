/*
 * Renders TextBlock items as a label and a multi-line value in the k80 list layout of a debt
 * receipt. createViewHolder inflates the row, and the inner holder gives both views the caption
 * size from the adapter's printSetting. bindViewHolder calls bindRow inside a try block that logs
 * any exception and leaves that row as it was.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.TextBlock
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtReceiptListAdapter(val printSetting: PrintSetting): BaseRecyclerAdapter<TextBlock, DebtReceiptListAdapter.ListViewHolder>() {
    override fun bindViewHolder(holder: ListViewHolder, item: TextBlock) {
        try {
            holder.bindRow(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): ListViewHolder {
        val view = inflater.inflate(R.layout.item_k80_debt_receipt_content_list, group, false)
        return ListViewHolder(view)
    }


    inner class ListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val tvLabel = view.findViewById<TextViewPrint>(ViewIds.tvLabel)
            TextViewStyler.setCaptionTextSize(tvLabel, printSetting)

            val tvValue = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue)
            TextViewStyler.setCaptionTextSize(tvValue, printSetting)
        }

        fun bindRow(item: TextBlock) {
            // The title ends in ": " here, so the value text built below starts straight with the
            // subtitle and carries no separator of its own.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = item.title + ": "

            // Subtitle first, then each line on its own row
            val lineValue = StringBuilder(item.subtitle)
            // With subtitle "A" and lines ["b", "c"], the value becomes "A\nb\nc"; with no lines,
            // it is the subtitle alone, with no trailing newline.
            for (subValue in item.lines) {
                lineValue.append("\n").append(subValue)
            }
            // The builder is passed directly as the CharSequence text, so no separate toString
            // call is made.
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text =
                lineValue
        }
    }
}
