/*
 * Renders each Attribute as one bold debt-receipt row, with a label built from the attribute name
 * and a value text beside it. createViewHolder inflates the row. The holder's init then sets the
 * caption text size on both text views from the shared PrintSetting, once per holder, so bind only
 * writes text. bindViewHolder wraps bind so that an exception is logged and does not leave this
 * method.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Attribute
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class BoldDebtEntryAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<Attribute, BoldDebtEntryAdapter.BoldDebtEntryViewHolder>() {
    /**
     * An exception from bind is logged and swallowed, so the holder may keep text from an earlier
     * bind or be only partly updated.
     */
    override fun bindViewHolder(holder: BoldDebtEntryViewHolder, item: Attribute) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BoldDebtEntryViewHolder {
        return BoldDebtEntryViewHolder(inflater.inflate(R.layout.item_k80_debt_receipt_content_bold, parent, false))
    }

    inner class BoldDebtEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Text size is set here, only when the holder is created, and never in bind.
            TextViewStyler.setCaptionTextSize(
                itemView.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting
            )

            TextViewStyler.setCaptionTextSize(
                itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue), printSetting
            )
        }

        fun bind(item: Attribute) {
            // For the name "Debt" the label becomes "Debt: ". The colon and space are added here,
            // while the value is written unchanged.
            val label: String = item.name + ": "
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = label
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text = item.value
        }
    }
}
