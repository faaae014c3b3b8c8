/*
 * Renders plain debt receipt content rows, each Setting shown as a "name: " label with its value
 * beside it. createViewHolder inflates the normal row layout, and NormalViewHolder sets both text
 * views to the caption size from printSetting once when built. bindViewHolder calls bind for each
 * item and logs any exception instead of letting it escape.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Setting
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtReceiptNormalAdapter(val printSetting: PrintSetting) : BaseRecyclerAdapter<Setting, DebtReceiptNormalAdapter.NormalViewHolder>() {

    /**
     * Catching here keeps one failing Setting from stopping the remaining rows; the failed row
     * keeps its earlier text.
     */
    override fun bindViewHolder(holder: NormalViewHolder, item: Setting) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): NormalViewHolder {
        val view = inflater.inflate(R.layout.item_k58_debt_receipt_content_normal, viewGroup, false)
        return NormalViewHolder(view)
    }

    inner class NormalViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Sizing is done at construction, so bind only changes text and never font size.
         */
        init {
            val tvLabel: TextViewPrint = view.findViewById(ViewIds.tvLabel)
            TextViewStyler.setCaptionTextSize(tvLabel, printSetting)

            val tvValue: AutoResizeTextViewPrint = view.findViewById(ViewIds.tvValue)
            TextViewStyler.setCaptionTextSize(tvValue, printSetting)
        }

        fun bind(item: Setting) {
            // For example, name "Paid" yields the label "Paid: ", and the value view shows
            // item.value as is.
            val name = item.name + ": "

            val tvLabel: TextViewPrint = itemView.findViewById(ViewIds.tvLabel)
            tvLabel.text = name

            val tvValue: AutoResizeTextViewPrint = itemView.findViewById(ViewIds.tvValue)
            tvValue.text = item.value
        }
    }
}
