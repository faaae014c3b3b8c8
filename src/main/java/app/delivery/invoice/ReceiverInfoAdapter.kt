/*
 * Binds every row to the same receiver card, with name and phone plus delivery address, read from
 * the invoice that invoiceProvider returns at bind time, so a rebind shows the invoice's current
 * values; the DeliveryItem passed in is not read.
 */
package app.delivery.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.util.ExceptionLogger
import app.delivery.invoicedetail.DeliveryItem

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class ReceiverInfoAdapter(val invoiceProvider: () -> SAInvoice) :
    BaseRecyclerAdapter<DeliveryItem, ReceiverInfoAdapter.ReceiverViewHolder>() {

    override fun bindViewHolder(holder: ReceiverViewHolder, item: DeliveryItem) {
        holder.bindInvoice()
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReceiverViewHolder {
        val view = inflater.inflate(
            R.layout.item_detail_delivery_invoice_receiver_information,
            parent,
            false
        )
        return ReceiverViewHolder(view)
    }

    inner class ReceiverViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindInvoice() {
            try {
                val invoice = invoiceProvider()
                // Builds the contact line: name "An" with tel "0901" gives "An - 0901", a null
                // name with that tel gives " - 0901", and an empty or null tel gives just the name
                // with no separator.
                val nameAndPhoneNumber = StringBuilder(invoice.recipientName ?: "").apply {
                    if (invoice.recipientTel?.isNotEmpty() == true) {
                        append(" - ")

                        append(invoice.recipientTel ?: "")
                    }
                }

                // isNotBlank hides the line when both name and tel are null or empty, and also
                // when the name is only spaces and no tel is set.
                if (nameAndPhoneNumber.isNotBlank()) {
                    itemView.findViewById<TextView>(ViewIds.tvReceived).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvReceived).text = nameAndPhoneNumber.toString()
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvReceived).visibility = View.GONE
                }
                if (!invoice.deliveryAddress.isNullOrBlank()) {
                    itemView.findViewById<TextView>(ViewIds.tvAddress).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvAddress).text = invoice.deliveryAddress
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvAddress).visibility = View.GONE
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
