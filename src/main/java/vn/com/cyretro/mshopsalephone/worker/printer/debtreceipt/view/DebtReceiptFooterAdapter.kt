/*
 * Renders footer rows of a printed debt receipt, one Option per row, with its name and value as
 * caption-sized text. The createViewHolder hook inflates the footer row layout and wraps it in a
 * FooterViewHolder. That holder's init applies the caption size from the shared printSetting to
 * all three text views once. For each item, bindViewHolder then fills only the label and the
 * value.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Option
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtReceiptFooterAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<Option, DebtReceiptFooterAdapter.FooterViewHolder>() {

    /**
     * Any exception thrown while binding is logged and swallowed, so one bad item does not abort
     * the rest of the layout; the row keeps whatever text it held before.
     */
    override fun bindViewHolder(holder: FooterViewHolder, item: Option) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): FooterViewHolder {
        val view = inflater.inflate(R.layout.item_k58_debt_receipt_footer, viewGroup, false)
        return FooterViewHolder(view)
    }

    /**
     * Declared inner so that init can read the adapter's printSetting; sizing happens once per
     * holder, not on every bind.
     */
    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            val tvLabel: TextViewPrint = view.findViewById(ViewIds.tvLabel)
            TextViewStyler.setCaptionTextSize(tvLabel, printSetting)

            val tvSignature: AutoResizeTextViewPrint = view.findViewById(ViewIds.tvSignature)
            TextViewStyler.setCaptionTextSize(tvSignature, printSetting)

            val tvValue: AutoResizeTextViewPrint = view.findViewById(ViewIds.tvValue)
            TextViewStyler.setCaptionTextSize(tvValue, printSetting)
        }

        /**
         * The label gets the name exactly as given, with no ": " suffix, unlike the content
         * adapters; tvSignature is sized in init but bind never writes to it.
         */
        fun bind(item: Option) {
            val tvLabel: TextViewPrint = itemView.findViewById(ViewIds.tvLabel)
            tvLabel.text = item.name

            val tvValue: AutoResizeTextViewPrint = itemView.findViewById(ViewIds.tvValue)
            tvValue.text = item.value
        }
    }
}
