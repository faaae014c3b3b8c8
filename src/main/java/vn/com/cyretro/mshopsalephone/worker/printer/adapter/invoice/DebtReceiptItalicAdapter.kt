/*
 * Renders Mapping items as name and value rows in the k80 italic content layout of a debt receipt.
 * createViewHolder inflates one row, and the inner holder sizes both text views once, at
 * construction, from the adapter's printSetting. bindViewHolder passes each item to bindRow,
 * logging and swallowing any exception so the remaining rows still bind.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Mapping
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtReceiptItalicAdapter(val printSetting: PrintSetting): BaseRecyclerAdapter<Mapping, DebtReceiptItalicAdapter.ItalicViewHolder>() {
    override fun bindViewHolder(holder: ItalicViewHolder, item: Mapping) {
        try {
            holder.bindRow(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): ItalicViewHolder {
        val view = inflater.inflate(R.layout.item_k80_debt_receipt_content_italic, group, false)
        return ItalicViewHolder(view)
    }


    inner class ItalicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Both label and value use the caption size, read from printSetting when the holder is
            // created rather than at each bind.
            val tvLabel = view.findViewById<TextViewPrint>(ViewIds.tvLabel)
            TextViewStyler.setCaptionTextSize(tvLabel, printSetting)

            val tvValue = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue)
            TextViewStyler.setCaptionTextSize(tvValue, printSetting)
        }

        fun bindRow(item: Mapping) {
            // The label carries the separator, so a name of Total becomes "Total: " and the value
            // view holds only the raw value.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = item.name + ": "
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text =
                item.value
        }
    }
}
