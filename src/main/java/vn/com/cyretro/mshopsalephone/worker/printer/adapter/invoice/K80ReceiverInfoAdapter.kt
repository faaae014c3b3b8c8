/*
 * Builds the receiver-info rows of a K80 printed invoice, each showing a label, a name and an
 * address from an InvoiceInfoItem. createViewHolder inflates item_k80_invoice_receiver_info. The
 * holder's init sets all three text views to the body size from the adapter's PrintSetting, and
 * bind writes each item's text. Errors thrown while binding are logged rather than thrown to the
 * caller.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.adapter.invoice

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.PrintSetting
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceInfoItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class K80ReceiverInfoAdapter(val printSetting: PrintSetting): BaseRecyclerAdapter<InvoiceInfoItem, K80ReceiverInfoAdapter.K80ReceiverInfoViewHolder>() {
    override fun bindViewHolder(holder: K80ReceiverInfoViewHolder, item: InvoiceInfoItem) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): K80ReceiverInfoViewHolder {
        return K80ReceiverInfoViewHolder(inflater.inflate(R.layout.item_k80_invoice_receiver_info, group, false))
    }

    inner class K80ReceiverInfoViewHolder(view: View) : RecyclerView.ViewHolder(view){
        /**
         * The lint check is suppressed because the label text is built by string concatenation
         * instead of coming from a resource.
         */
        @SuppressLint("SetTextI18n")
        fun bind(item: InvoiceInfoItem) {
            // A colon and a space are appended after the label, so "Receiver" prints as "Receiver:
            // " before the name. Unlike the title subtitle, an empty name or address is not hidden
            // here; its view stays visible with empty text.
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).apply { text = "${item.label}: " }
            itemView.findViewById<TextViewPrint>(ViewIds.tvName).apply { text = item.name }
            itemView.findViewById<TextViewPrint>(ViewIds.tvAddress).apply { text = item.address }
        }

        /**
         * This runs only when the holder is constructed. Every field gets the same body size, so
         * changing printSetting later does not restyle holders that already exist.
         */
        init {
            itemView.findViewById<TextViewPrint>(ViewIds.tvLabel).apply {
                TextViewStyler.setBodyTextSize(this, printSetting)
            }
            itemView.findViewById<TextViewPrint>(ViewIds.tvName).apply {
                TextViewStyler.setBodyTextSize(this, printSetting)
            }
            itemView.findViewById<TextViewPrint>(ViewIds.tvAddress).apply {
                TextViewStyler.setBodyTextSize(this, printSetting)
            }
        }
    }
}
