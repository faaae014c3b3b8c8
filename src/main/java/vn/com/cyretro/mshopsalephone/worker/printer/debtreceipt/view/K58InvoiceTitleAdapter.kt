/*
 * Builds invoice title rows for the K58 layout used under the debt receipt views. createViewHolder
 * inflates item_k58_invoice_title, the holder's init sizes the text once from PrintSetting, and
 * bind fills the title, subtitle and reference number. This follows the K80 title adapter, except
 * that the subtitle gets the header size instead of the body size. Any exception raised in bind is
 * logged and not rethrown.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.debtreceipt.view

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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceTitleItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class K58InvoiceTitleAdapter(val printSetting: PrintSetting): BaseRecyclerAdapter<InvoiceTitleItem, K58InvoiceTitleAdapter.K58InvoiceTitleViewHolder>() {
    override fun bindViewHolder(holder: K58InvoiceTitleViewHolder, item: InvoiceTitleItem) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): K58InvoiceTitleViewHolder {
        return K58InvoiceTitleViewHolder(inflater.inflate(R.layout.item_k58_invoice_title, group, false))
    }

    inner class K58InvoiceTitleViewHolder(view: View) : RecyclerView.ViewHolder(view){
        fun bind(item: InvoiceTitleItem) {
            // The title is looked up as a plain TextView, while the other two fields use
            // TextViewPrint. The init block uses the same type, so both look-ups agree.
            itemView.findViewById<TextView>(ViewIds.tvInvoiceTitle).apply { text = item.title }
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceSubTitle).apply {
                // An empty subtitle collapses the view with GONE, and any non-empty text shows it.
                // The text is still assigned in either case.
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
         * Sizes are applied once per inflated view. Here the subtitle uses the header size, while
         * the reference number uses the body size.
         */
        init {
            itemView.findViewById<TextView>(ViewIds.tvInvoiceTitle).apply {
                TextViewStyler.setTitleTextSize(this, printSetting)
            }
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceSubTitle).apply {
                TextViewStyler.setHeaderTextSize(this, printSetting)
            }
            itemView.findViewById<TextViewPrint>(ViewIds.tvInvoiceRefNo).apply {
                TextViewStyler.setBodyTextSize(this, printSetting)
            }
        }
    }
}
