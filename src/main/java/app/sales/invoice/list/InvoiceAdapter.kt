/*
 * Binds each SAInvoice into an item_invoice row showing reference number, formatted total,
 * customer and a canceled marker, plus edit and cancel buttons. InvoiceAdapter holds the three
 * click callbacks, and InvoiceViewHolder.bindInvoice fills the row and wires those callbacks on
 * every bind. Button visibility depends on the invoice status, the session's current shift and the
 * user's role. Exceptions raised while binding or inside any callback are logged through
 * ExceptionLogger instead of propagating.
 */
package app.sales.invoice.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

class InvoiceAdapter(
    val onItemClick: (SAInvoice) -> Unit,
    val onEditClick: (SAInvoice) -> Unit,
    val onCancelClick: (SAInvoice) -> Unit
) : BaseRecyclerAdapter<SAInvoice, InvoiceAdapter.InvoiceViewHolder>() {

    inner class InvoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindInvoice(invoice: SAInvoice) {
            // Any exception while filling the row is caught at the end and logged, so one bad
            // invoice does not throw out of the adapter's bind.
            try {
                itemView.findViewById<TextView>(ViewIds.tvRefNo).text = invoice.refNo
                itemView.findViewById<TextView>(ViewIds.tvValue).text =
                    NumberFormatter.formatAmount(invoice.totalAmount)
                // The customer line is hidden whenever the name is null or empty, even if a phone
                // number is present.
                if (invoice.customerName.isNullOrEmpty()){
                    itemView.findViewById<TextView>(ViewIds.tvCustomer).visibility = View.GONE
                }
                else{
                    val customerInfo = StringBuilder()
                    customerInfo.append(invoice.customerName)
                    // The phone is appended only when non-empty: name "ABC Store" with tel "0901"
                    // gives "ABC Store - 0901", while an empty tel gives just "ABC Store".
                    if (invoice.customerTel.isNullOrEmpty().not()) {
                        customerInfo.append(" - ")
                        customerInfo.append(invoice.customerTel ?: "")
                    }
                    itemView.findViewById<TextView>(ViewIds.tvCustomer).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvCustomer).text = customerInfo
                }
                // Both branches set visibility because a recycled row would otherwise keep the
                // canceled marker of the invoice it showed before.
                if (invoice.paymentStatusDisplay == InvoiceStatus.CANCELED.value) {
                    itemView.findViewById<TextView>(ViewIds.tvCanceled).visibility =
                        View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvCanceled).visibility =
                        View.GONE
                }

                // Each callback has its own try, because clicks happen after bindInvoice has
                // returned and the outer catch no longer covers them.
                itemView.findViewById<LinearLayout>(ViewIds.smContentView).setOnClickListener {
                    try {
                        onItemClick(invoice)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                // Edit and cancel are only offered for non-canceled invoices of the current shift
                if (invoice.paymentStatusDisplay != InvoiceStatus.CANCELED.value && AppSession.shiftRecord?.shiftRecordID == invoice.shiftRecordID && RolePermissions.isRegularUser() == false) {
                    // Both buttons also need RolePermissions.isRegularUser() to return false, and
                    // a row failing any of the three checks gets both set to GONE.
                    itemView.findViewById<AppCompatImageView>(ViewIds.containerEdit).visibility = View.VISIBLE
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivCancel).visibility = View.VISIBLE
                }
                else{
                    itemView.findViewById<AppCompatImageView>(ViewIds.containerEdit).visibility = View.GONE
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivCancel).visibility = View.GONE
                }
                // The listeners are attached regardless of visibility, and while the views are
                // GONE they cannot be tapped.
                itemView.findViewById<AppCompatImageView>(ViewIds.containerEdit).setOnClickListener {
                    try {
                        onEditClick(invoice)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                itemView.findViewById<AppCompatImageView>(ViewIds.ivCancel).setOnClickListener {
                    try {
                        onCancelClick(invoice)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): InvoiceViewHolder {
        val view = inflater.inflate(R.layout.item_invoice, parent, false)
        return InvoiceViewHolder(view)
    }

    /**
     * Every bind rewrites all view states and listeners, so nothing from a holder's previous
     * invoice survives.
     */
    override fun bindViewHolder(holder: InvoiceViewHolder, item: SAInvoice) {
        holder.bindInvoice(item)
    }
}
