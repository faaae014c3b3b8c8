/*
 * Renders the invoice title block: title, optional subtitle, reference number and a status badge.
 * bind first folds the invoice's status into the status the badge reflects. It then picks the
 * badge's text, background drawable and text colour from that folded value. The badge appears only
 * when a text was found and the adapter was built with isShowStatus true. Each bind sets every
 * view it touches, so a recycled holder carries none of its previous item's title, subtitle,
 * reference or badge over.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResourceManager
import app.util.logException
import kotlinx.android.synthetic.main.item_preview_invoice_title.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.InvoiceTitleItem

/**
 * When isShowStatus is false, the badge is hidden on every row, whatever the status.
 */
class InvoiceTitleAdapter(val isShowStatus: Boolean) :
    BaseRecyclerAdapter<InvoiceTitleItem, InvoiceTitleAdapter.InvoiceTitleViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): InvoiceTitleViewHolder {
        val view =
            inflater.inflate(R.layout.item_preview_invoice_title, group, false)
        return InvoiceTitleViewHolder(view)
    }

    override fun bindViewHolder(holder: InvoiceTitleViewHolder, item: InvoiceTitleItem) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            e.logException()
        }
    }

    inner class InvoiceTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: InvoiceTitleItem) {
            // Collapse the invoice status into the status shown on the badge
            val paymentStatus = when (item.status) {
                InvoiceStatus.PAID -> InvoiceStatus.PAID
                // DONE is split on hasRemainingDebt: true gives the DEBIT badge and false gives
                // PAID.
                InvoiceStatus.DONE -> if (item.hasRemainingDebt()) InvoiceStatus.DEBIT else InvoiceStatus.PAID
                InvoiceStatus.DEBIT -> InvoiceStatus.DEBIT
                // FAIL and REFUND share the cancelled badge with CANCELED. Statuses not listed
                // pass through unchanged.
                InvoiceStatus.CANCELED, InvoiceStatus.FAIL, InvoiceStatus.REFUND -> InvoiceStatus.CANCELED
                else -> item.status
            }

            // Background and text colour start at the primary style. Only the DEBIT and CANCELED
            // branches below replace them.
            val statusText: String?
            var statusBackground = R.drawable.bg_invoice_primary_status
            var statusTextColor = vn.com.cyretro.ismaclibrary.R.color.colorPrimary

            when (paymentStatus) {
                InvoiceStatus.ALL -> {
                    statusText = AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_all)
                }
                InvoiceStatus.NOT_PAID -> {
                    statusText = AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_not_paid)
                }
                InvoiceStatus.WAIT_FOR_DELIVERY -> {
                    statusText = AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_wait_for_delivery)
                }
                InvoiceStatus.DELIVERING -> {
                    statusText = AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_delivery)
                }
                InvoiceStatus.DEBIT -> {
                    statusText = AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_debit)
                    // Example: a DONE invoice with remaining debt arrives here and gets the debit
                    // text, with orange text on an orange-styled background.
                    statusBackground = R.drawable.bg_invoice_orange_status
                    statusTextColor = R.color.orange
                }
                InvoiceStatus.PAID -> {
                    statusText = AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_paid)
                }
                InvoiceStatus.DONE -> {
                    statusText = AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_done)
                }
                InvoiceStatus.REFUND -> {
                    statusText = AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_refund)
                }
                InvoiceStatus.WAIT_FOR_COD -> {
                    statusText =
                        AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_wait_for_cod)
                }
                InvoiceStatus.CANCELED -> {
                    statusText =
                        AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_cancelled)
                    // Reached by CANCELED, FAIL and REFUND invoices alike, after the folding
                    // above.
                    statusBackground = R.drawable.bg_invoice_red_status
                    statusTextColor = R.color.colorRed
                }
                InvoiceStatus.FAIL -> {
                    statusText =
                        AppResourceManager.resourceProvider.getString(R.string.invoice_payment_status_fail)
                }
                else -> {
                    // A status with no text here leaves the badge hidden by the check below.
                    statusText = null
                }
            }

            // A null text hides the badge even when isShowStatus is true.
            if (statusText == null) {
                itemView.tvStatus.visibility = View.GONE
            } else {
                itemView.tvStatus.visibility = if (isShowStatus) View.VISIBLE else View.GONE
            }


            itemView.tvInvoiceTitle.text = item.title
            itemView.tvStatus.text = statusText
            // Colour and background are set on every bind, including the primary defaults, so a
            // recycled badge does not keep the red or orange style of an earlier item.
            itemView.tvStatus.setTextColor(AppResourceManager.resourceProvider.getColor(statusTextColor))
            itemView.tvStatus.setBackgroundResource(statusBackground)

            // An empty subtitle collapses its view with GONE, so the layout gives it no space.
            itemView.tvInvoiceSubTitle.visibility = if (item.subTitle.isEmpty()) View.GONE else View.VISIBLE
            itemView.tvInvoiceSubTitle.text = item.subTitle

            itemView.tvInvoiceRefNo.text = item.refNo
        }
    }
}
