/*
 * Builds the title rows of a K80 printed invoice from InvoiceTitleItem data. createViewHolder
 * inflates item_k80_invoice_title. The holder's init then sizes the text once per inflated view
 * from the adapter's PrintSetting, and bind fills the text for each item. Exceptions thrown while
 * binding are logged through ExceptionLogger instead of reaching the caller.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceTitleItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

/**
 * printSetting is read only when a holder is created, so it decides the text sizes of every row
 * this adapter inflates.
 */
class K80InvoiceTitleAdapter(val printSetting: PrintSetting): BaseRecyclerAdapter<InvoiceTitleItem, K80InvoiceTitleAdapter.K80InvoiceTitleViewHolder>() {
    override fun bindViewHolder(holder: K80InvoiceTitleViewHolder, item: InvoiceTitleItem) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): K80InvoiceTitleViewHolder {
        return K80InvoiceTitleViewHolder(inflater.inflate(R.layout.item_k80_invoice_title, group, false))
    }

    /**
     * The holder is an inner class so that its init can reach the outer adapter's printSetting.
     */
    inner class K80InvoiceTitleViewHolder(view: View) : RecyclerView.ViewHolder(view){
        fun bind(item: InvoiceTitleItem) {
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceTitle).apply { text = item.title }
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceSubTitle).apply {
                // An empty subtitle hides its view with GONE, so the row takes no space for it.
                // For example, "" is hidden while "Copy 2" is shown. The text is assigned in both
                // cases.
                visibility = if (item.subTitle.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                text = item.subTitle
            }
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceRefNo).apply { text = item.refNo }
        }

        /**
         * This runs once per holder, not once per bind, so reused holders keep these sizes. The
         * title uses the title size, and the subtitle and reference number use the body size.
         */
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceTitle).apply {
                TextViewStyler.setTitleTextSize(this, printSetting)
            }
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceSubTitle).apply {
                TextViewStyler.setBodyTextSize(this, printSetting)
            }
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceRefNo).apply {
                TextViewStyler.setBodyTextSize(this, printSetting)
            }
        }
    }
}
