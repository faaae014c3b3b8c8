/*
 * Renders the same label/value line as the bold adapter, but for Parameter items and with the
 * layout item_k58_debt_receipt_content_bold_italic. The PrintSetting is stored on the adapter so
 * the inner holders can size their text once at creation. Each bind then only writes name and
 * value, and any exception it throws is logged rather than passed on.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Parameter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import android.view.View
import app.core.ViewIds
import app.util.ExceptionLogger

/**
 * Renders one label/value line per Parameter in the bold italic debt receipt layout.
 */
class DebtReceiptBoldItalicAdapter(printSetting: PrintSetting) : BaseRecyclerAdapter<Parameter, DebtReceiptBoldItalicAdapter.DebtReceiptBoldItalicViewHolder>() {
    /**
     * Read by every view holder this adapter creates, so all rows share one caption size.
     */
    val printSetting: PrintSetting

    init {
        this.printSetting = printSetting
    }

    override fun bindViewHolder(viewHolder: DebtReceiptBoldItalicViewHolder, data: Parameter) {
        // A failing bind is logged and swallowed, so that row may keep text from an earlier item.
        try {
            viewHolder.bind(data)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DebtReceiptBoldItalicViewHolder {
        return DebtReceiptBoldItalicViewHolder(inflater!!.inflate(R.layout.item_k58_debt_receipt_content_bold_italic, parent, false))
    }

    inner class DebtReceiptBoldItalicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Sizing happens here rather than in bind, so it is applied once per holder and not
            // repeated on reuse.
            TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting)
            TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue), printSetting)
        }

        fun bind(data: Parameter) {
            // For example, name "Due" and value "50" print as "Due: " followed by "50".
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = data.name + ": "
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text = data.value
        }
    }
}
