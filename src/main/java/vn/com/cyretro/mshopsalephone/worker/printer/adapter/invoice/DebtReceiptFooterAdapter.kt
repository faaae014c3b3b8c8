/*
 * Renders each footer Option of a debt receipt as a label and value row in the k80 footer layout.
 * createViewHolder inflates the row, and the holder's init sizes its text views from the adapter's
 * printSetting. bindViewHolder then hands each item to bindRow inside a try block. Because
 * FooterViewHolder is an inner class, it reads printSetting from its adapter.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Option
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class DebtReceiptFooterAdapter(val printSetting: PrintSetting) :
    BaseRecyclerAdapter<Option, DebtReceiptFooterAdapter.FooterViewHolder>() {
    override fun bindViewHolder(holder: FooterViewHolder, item: Option) {
        try {
            holder.bindRow(item)
        } catch (e: Exception) {
            // Binding errors are logged and swallowed, so one bad row keeps its earlier text
            // instead of stopping the rest of the list.
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): FooterViewHolder {
        val view = inflater.inflate(R.layout.item_k80_debt_receipt_footer, group, false)
        return FooterViewHolder(view)
    }


    inner class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Sizing runs once per holder when it is built, not on every bind, so sizes follow
            // printSetting as it stood at creation.
            val tvLabel = view.findViewById<TextViewPrint>(ViewIds.tvLabel)
            TextViewStyler.setCaptionTextSize(tvLabel, printSetting)

            val tvSignature = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvSignature)
            TextViewStyler.setCaptionTextSize(tvSignature, printSetting)

            val tvValue = view.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue)
            TextViewStyler.setCaptionTextSize(tvValue, printSetting)
        }

        /**
         * Only name and value are written here; tvSignature gets its caption size in init, but
         * bindRow never sets its text.
         */
        fun bindRow(item: Option) {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).text = item.name
            itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvValue).text =
                item.value
        }
    }
}
