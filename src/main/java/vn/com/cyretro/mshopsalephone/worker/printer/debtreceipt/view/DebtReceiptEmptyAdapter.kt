/*
 * Prints each Badge as a label-only line using item_k58_debt_receipt_content_empty. Text size
 * comes from printSetting once per holder, and bind errors are logged instead of thrown.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Badge
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import app.core.ViewIds
import app.util.ExceptionLogger

class DebtReceiptEmptyAdapter(printSetting: PrintSetting) : BaseRecyclerAdapter<Badge, DebtReceiptEmptyAdapter.DebtReceiptEmptyViewHolder>() {
    val printSetting: PrintSetting

    init {
        this.printSetting = printSetting
    }

    /**
     * Logging here keeps an exception from one badge inside this method.
     */
    override fun bindViewHolder(viewHolder: DebtReceiptEmptyViewHolder, data: Badge) {
        try {
            viewHolder.bind(data)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DebtReceiptEmptyViewHolder {
        return DebtReceiptEmptyViewHolder(inflater!!.inflate(R.layout.item_k58_debt_receipt_content_empty, parent, false))
    }

    inner class DebtReceiptEmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // tvLabel is the only view sized, because it is the only one this adapter fills.
            TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting)
        }

        fun bind(data: Badge) {
            // Only label is used, with ": " appended; for example, "Note" prints "Note: " with
            // nothing after it in this row.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = data.label + ": "
        }
    }
}
