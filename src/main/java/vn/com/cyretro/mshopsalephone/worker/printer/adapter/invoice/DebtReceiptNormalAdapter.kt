/*
 * Renders Setting items as name and value rows in the k80 normal content layout of a debt receipt.
 * Its code matches the italic adapter's except for the item type and layout, so any difference in
 * look comes from the inflated layout or view classes, since bindRow sets no style. The inner
 * holder applies caption sizes from printSetting once, in init, and bindViewHolder wraps bindRow
 * in a try block that logs and swallows exceptions.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Setting
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtReceiptNormalAdapter(val printSetting: PrintSetting): BaseRecyclerAdapter<Setting, DebtReceiptNormalAdapter.NormalViewHolder>() {
    override fun bindViewHolder(holder: NormalViewHolder, item: Setting) {
        try {
            holder.bindRow(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): NormalViewHolder {
        val view = inflater.inflate(R.layout.item_k80_debt_receipt_content_normal, group, false)
        return NormalViewHolder(view)
    }


    inner class NormalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            val tvLabel = view.findViewById<TextViewPrint>(ViewIds.tvLabel)
            // Caption size is set once, when the holder is created, for both the label and the
            // value view, rather than on each bind.
            TextViewStyler.setCaptionTextSize(tvLabel, printSetting)

            val tvValue = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue)
            TextViewStyler.setCaptionTextSize(tvValue, printSetting)
        }

        fun bindRow(item: Setting) {
            // With name "Paid" and value "100", the label reads "Paid: " and the value "100"; the
            // label view owns the separator.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = item.name + ": "
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text =
                item.value
        }
    }
}
