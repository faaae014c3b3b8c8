/*
 * Renders each Parameter as one bold italic debt-receipt row, built the same way as the bold row
 * but inflated from its own layout resource. The holder sizes its label and value views as
 * captions from the shared PrintSetting in init. bind then only fills in text. An exception during
 * binding is logged rather than thrown, so it does not leave bindViewHolder.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Parameter
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class BoldItalicDebtEntryAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<Parameter, BoldItalicDebtEntryAdapter.BoldItalicDebtEntryViewHolder>() {
    /**
     * Exceptions from bind are logged and not rethrown, so a failing Parameter does not propagate
     * out of this method.
     */
    override fun bindViewHolder(holder: BoldItalicDebtEntryViewHolder, item: Parameter) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    /**
     * attachToRoot is false because the RecyclerView adds the row itself. Passing parent still
     * lets the root's layout params from the XML apply.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BoldItalicDebtEntryViewHolder {
        return BoldItalicDebtEntryViewHolder(
            inflater.inflate(
                R.layout.item_k80_debt_receipt_content_bold_italic,
                parent,
                false
            )
        )
    }

    inner class BoldItalicDebtEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Caption sizing is applied once per holder here, not on each bind.
            TextViewStyler.setCaptionTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting)
            TextViewStyler.setCaptionTextSize(itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue), printSetting)
        }

        fun bind(item: Parameter) {
            // A Parameter named "Paid" produces the label "Paid: ". Its value goes into the
            // auto-resizing view unchanged.
            val label: String = item.name + ": "
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = label
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text = item.value
        }
    }
}
