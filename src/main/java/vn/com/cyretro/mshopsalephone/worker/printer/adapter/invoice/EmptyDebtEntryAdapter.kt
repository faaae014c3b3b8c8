/*
 * Renders each Badge as a debt-receipt row that carries only a label and no value, inflated from
 * its own layout. The holder sizes the label as caption text from PrintSetting once, when it is
 * created. bind writes only the label. Exceptions from bind are logged, not thrown.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Badge
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class EmptyDebtEntryAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<Badge, EmptyDebtEntryAdapter.EmptyDebtEntryViewHolder>() {
    /**
     * A failure in bind is logged here and does not leave this method.
     */
    override fun bindViewHolder(holder: EmptyDebtEntryViewHolder, item: Badge) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The row is inflated without attaching it to parent, because the RecyclerView attaches it.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmptyDebtEntryViewHolder {
        return EmptyDebtEntryViewHolder(
            inflater.inflate(
                R.layout.item_k80_debt_receipt_content_empty,
                parent,
                false
            )
        )
    }

    inner class EmptyDebtEntryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Only tvLabel is looked up and styled, since this holder reads no value view.
            TextViewStyler.setCaptionTextSize(itemView.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting)
        }

        fun bind(item: Badge) {
            // A Badge label of "Overdue" prints as "Overdue: ".
            val label = item.label + ": "
            itemView.findViewById<TextView>(ViewIds.tvLabel).text = label
        }
    }
}
