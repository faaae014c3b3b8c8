/*
 * Lays out the receiver rows of a debt receipt (label, name and address) in a RecyclerView used
 * for printing. Each view holder sets its text sizes once from the shared PrintSetting when it is
 * created, and sets the text on every bind. Errors during binding are caught and logged, so one
 * bad item does not stop the list from rendering.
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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceInfoItem
import vn.com.cyretro.mshopsalephone.worker.printer.invoice2.TextViewStyler
import vn.com.cyretro.mshopsalephone.worker.printer.view.AutoResizeTextViewPrint
import vn.com.cyretro.mshopsalephone.worker.printer.view.TextViewPrint

class ReceiverInfoAdapter(val setting: PrintSetting) : BaseRecyclerAdapter<InvoiceInfoItem, ReceiverInfoAdapter.ReceiverInfoViewHolder>() {
    override fun bindViewHolder(holder: ReceiverInfoViewHolder, item: InvoiceInfoItem) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            // If bind throws, the row keeps whatever text its views already held.
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReceiverInfoViewHolder {
        val view = inflater.inflate(R.layout.item_k58_invoice_receiver_info, parent, false)
        return ReceiverInfoViewHolder(view)
    }

    /**
     * This is an inner class so that init can read the adapter's setting. The sizes set here
     * persist across rebinds because RecyclerView reuses the holder's views.
     */
    inner class ReceiverInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            val tvLabel = itemView.findViewById<TextViewPrint>(ViewIds.tvLabel)
            TextViewStyler.setBodyTextSize(tvLabel, setting)

            val tvName = itemView.findViewById<AutoResizeTextViewPrint>(ViewIds.tvName)
            TextViewStyler.setCaptionTextSize(tvName, setting)

            val tvAddress =itemView.findViewById<TextViewPrint>(ViewIds.tvAddress)
            TextViewStyler.setCaptionTextSize(tvAddress, setting)
        }

        fun bind(item: InvoiceInfoItem) {
            val tvLabel = itemView.findViewById<TextView>(ViewIds.tvLabel)
            // A separator is appended, e.g. the label "Receiver" prints as "Receiver: ".
            tvLabel.text = item.label + ": "

            val tvName = itemView.findViewById<TextView>(ViewIds.tvName)
            tvName.text = item.name

            val tvAddress =itemView.findViewById<TextView>(ViewIds.tvAddress)
            tvAddress.text = item.address
        }

    }
}
