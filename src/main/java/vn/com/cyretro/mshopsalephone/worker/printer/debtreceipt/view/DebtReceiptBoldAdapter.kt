/*
 * Turns each Attribute into one label/value line of a debt receipt, using the bold layout
 * item_k58_debt_receipt_content_bold. The adapter holds the PrintSetting that its inner view
 * holders read. Text sizes are applied once when a holder is created, and each bind only copies
 * name and value into the views. Exceptions from bind are logged and not rethrown.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Attribute
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint
import app.core.ViewIds
import app.util.ExceptionLogger

class DebtReceiptBoldAdapter(printSetting: PrintSetting) : BaseRecyclerAdapter<Attribute, DebtReceiptBoldAdapter.DebtReceiptBoldViewHolder>() {
    val printSetting: PrintSetting

    init {
        this.printSetting = printSetting
    }

    override fun bindViewHolder(viewHolder: DebtReceiptBoldViewHolder, data: Attribute) {
        try {
            viewHolder.bind(data)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): DebtReceiptBoldViewHolder {
        return DebtReceiptBoldViewHolder(inflater!!.inflate(R.layout.item_k58_debt_receipt_content_bold, parent, false))
    }

    inner class DebtReceiptBoldViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // Label and value both start from the caption size, even though the value sits in an
            // auto-resizing view.
            TextViewStyler.setCaptionTextSize(view.findViewById<TextViewPrint>(ViewIds.tvLabel), printSetting)
            TextViewStyler.setCaptionTextSize(view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue), printSetting)
        }

        fun bind(data: Attribute) {
            // The label carries its own ": " separator; for example, name "Debt" with value "100"
            // prints "Debt: " in the label view and "100" in the value view.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = data.name + ": "
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text = data.value
        }
    }
}
