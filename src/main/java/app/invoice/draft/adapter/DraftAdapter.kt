/*
 * Shows draft invoices as item_draft rows. bindViewHolder passes each invoice to
 * InvoiceViewHolder, which fills in the number, amount, customer line and date and routes taps on
 * the content and cancel views to the two callbacks. Any exception raised while binding or inside
 * a callback is logged, not thrown.
 */
package app.invoice.draft.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.util.ExceptionLogger
import app.util.NumberFormatter

import kotlinx.android.synthetic.main.item_draft.view.*

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

/**
 * Both callbacks are mutable, and the click listeners read them only when tapped, so reassigning
 * one also changes rows that are already bound.
 */
class DraftAdapter(
    var onItemClick: (SAInvoice) -> Unit,
    var onCancelClick: (SAInvoice) -> Unit
) : BaseRecyclerAdapter<SAInvoice, DraftAdapter.InvoiceViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): InvoiceViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = inflater.inflate(R.layout.item_draft, parent, false)
        return InvoiceViewHolder(view)
    }

    override fun bindViewHolder(holder: InvoiceViewHolder, item: SAInvoice) {
        holder.bindInvoice(item)
    }

    inner class InvoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindInvoice(invoice: SAInvoice) {
            try {
                itemView.tvRefNo.text = invoice.refNo
                itemView.tvValue.text = NumberFormatter.formatAmount(invoice.totalAmount)
                val customerName = invoice.customerName
                // Visibility is set in both branches because holders are reused, so a row without
                // a customer must hide a line that an earlier row showed.
                if (customerName.isNullOrEmpty()) {
                    itemView.tvCustomer.visibility = View.GONE
                } else {
                    val builder = StringBuilder(customerName)
                    val customerTel = invoice.customerTel
                    // The phone is added only when it is non-null and non-empty: name A with phone
                    // 123 gives "A - 123", and with no phone just "A".
                    if (customerTel?.isNotEmpty() == true) {
                        builder.append(" - ").append(customerTel)
                    }
                    itemView.tvCustomer.visibility = View.VISIBLE
                    itemView.tvCustomer.text = builder
                }
                itemView.tvCreatedDate.text = DateFormatter.formatDate(invoice.refDate)

                // Listeners are replaced on every bind, so each one captures the invoice now shown
                // and not one from an earlier use of the holder.
                itemView.smContentView.setOnClickListener {
                    try {
                        onItemClick.invoke(invoice)
                    } catch (e: Exception) {
                        ExceptionLogger.log(e)
                    }
                }

                itemView.ivCancel.setOnClickListener {
                    try {
                        onCancelClick.invoke(invoice)
                    } catch (e: Exception) {
                        ExceptionLogger.log(e)
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e)
            }
        }
    }
}
