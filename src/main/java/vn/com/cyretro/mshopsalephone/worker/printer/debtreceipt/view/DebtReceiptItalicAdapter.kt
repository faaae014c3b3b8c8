/*
 * Renders debt receipt content rows in the italic row layout, each Mapping shown as a "name: "
 * label beside its value. createViewHolder inflates that layout, and ItalicViewHolder sets both
 * text views to the caption size from printSetting when it is built. bindViewHolder then writes
 * the texts for each item inside a try block that logs failures rather than throwing.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Mapping
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtReceiptItalicAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<Mapping, DebtReceiptItalicAdapter.ItalicViewHolder>() {

    /**
     * A failure in bind is logged, not rethrown, so the row is left with its previous text.
     */
    override fun bindViewHolder(holder: ItalicViewHolder, item: Mapping) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): ItalicViewHolder {
        val view = inflater.inflate(R.layout.item_k58_debt_receipt_content_italic, viewGroup, false)
        return ItalicViewHolder(view)
    }

    inner class ItalicViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * This runs once per holder, so a recycled holder keeps the size taken from printSetting
         * when it was built.
         */
        init {
            val tvLabel: TextViewPrint = view.findViewById(ViewIds.tvLabel)
            TextViewStyler.setCaptionTextSize(tvLabel, printSetting)

            val tvValue: AutoResizeTextViewPrint = view.findViewById(ViewIds.tvValue)
            TextViewStyler.setCaptionTextSize(tvValue, printSetting)
        }

        fun bind(item: Mapping) {
            // For example, name "Total" yields the label "Total: ", and the value goes to its own
            // view unchanged.
            val name = item.name + ": "

            val tvLabel: TextViewPrint = itemView.findViewById(ViewIds.tvLabel)
            tvLabel.text = name

            val tvValue: AutoResizeTextViewPrint = itemView.findViewById(ViewIds.tvValue)
            tvValue.text = item.value
        }
    }
}
