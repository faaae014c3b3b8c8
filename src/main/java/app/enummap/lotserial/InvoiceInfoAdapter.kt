/*
 * Shows invoice summary rows in a RecyclerView and reports row taps to an optional callback. The
 * base adapter passes each item to bindViewHolder, which hands it to the holder. The holder reads
 * payment status, reference number, cashier and formatted total from invoiceProvider, so every row
 * shows the same invoice whatever item it is bound to. A tap goes to onClick and then to
 * ViewUtils.disableForDelay, and any exception is logged instead of thrown.
 */
package app.enummap.lotserial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.delivery.invoice.detail.OrderDetailItem
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * invoiceProvider is called on every bind, so a rebind shows whatever invoice it returns at that
 * moment. onClick is read when a tap happens, so assigning it later also applies to holders
 * already created.
 */
class InvoiceInfoAdapter(
    val invoiceProvider: () -> SAInvoice,
    var onClick: (() -> Unit)? = null
) : BaseRecyclerAdapter<OrderDetailItem, InvoiceInfoAdapter.InvoiceViewHolder>() {

    override fun bindViewHolder(viewHolder: InvoiceViewHolder, item: OrderDetailItem) {
        viewHolder.bindItem(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, viewLayout: ViewGroup): InvoiceViewHolder {
        return InvoiceViewHolder(
            inflater.inflate(
                R.layout.item_order_detail_from_website_invoice_information, viewLayout, false
            )
        )
    }

    inner class InvoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                try {
                    // If onClick throws, disableForDelay is skipped and the exception is only
                    // logged.
                    onClick?.invoke()
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        fun bindItem(item: OrderDetailItem) {
            try {
                // The item itself carries no data; everything is read from the current invoice
                val invoice = invoiceProvider.invoke()
                // A null payment status sets null text, which a TextView shows as empty.
                itemView.findViewById<TextView>(ViewIds.tvPaymentStatus).text =
                    invoice.paymentStatusForDeliveryDisplay?.getTitle()
                itemView.findViewById<TextView>(ViewIds.tvRefNo).text = invoice.refNo
                itemView.findViewById<TextView>(ViewIds.tvCashier).text = invoice.cashierName
                itemView.findViewById<TextView>(ViewIds.tvAmount).text = NumberFormatter.formatAmount(invoice.totalAmount)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

}
