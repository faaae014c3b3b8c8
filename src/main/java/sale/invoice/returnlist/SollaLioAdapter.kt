/*
 * Shows invoices for the return flow as rows in a RecyclerView, one row per item. createViewHolder
 * inflates the row layout into a holder, and bindViewHolder hands each item to that holder to fill
 * in. Each holder remembers the invoice it currently shows, so the single click listener set when
 * the holder is made always passes the invoice on screen to onItemClick.
 */
package sale.invoice.returnlist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.SASollaLio

// The first three constructor parameters are not used by this adapter.
class SollaLioAdapter(
    flag: Boolean,
    firstValue: Int,
    secondValue: Int,
    val onItemClick: (SASollaLio) -> Unit,
) : BaseRecyclerAdapter<SASollaLio, SollaLioAdapter.SollaLioHolder>() {

    override fun bindViewHolder(holder: SollaLioHolder, item: SASollaLio) {
        holder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SollaLioHolder {
        val view = inflater.inflate(R.layout.item_invoice_return, parent, false)
        return SollaLioHolder(view)
    }

    inner class SollaLioHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Stays null until the first bind, so a click before then does nothing. Holders are reused
         * for other rows, which is why the listener reads this field instead of capturing an item.
         */
        private var invoice: SASollaLio? = null

        init {
            view.setOnClickListener {
                invoice?.let(onItemClick)
            }
        }

        fun bind(item: SASollaLio) {
            try {
                invoice = item

                itemView.findViewById<TextView>(ViewIds.tvRefNo).text = invoice?.refNo
                // When totalAmount is null the text is set to null and the amount shows blank
                // rather than a formatted zero.
                itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                    invoice?.totalAmount?.let { NumberFormatter.formatAmount(it) }
                itemView.findViewById<TextView>(ViewIds.tvCustomerName).text = invoice?.customerName
                itemView.findViewById<TextView>(ViewIds.tvPhoneNumber).text = invoice?.customerTel

                // Invoices that can no longer be returned are marked expired and cannot be clicked
                if (!item.isReturn) {
                    itemView.findViewById<TextView>(ViewIds.tvExpired).visibility = View.VISIBLE
                    itemView.isEnabled = false
                } else {
                    // Both branches set the label and the enabled state because holders are
                    // recycled. A holder that last showed an expired row would otherwise stay
                    // disabled with the label shown.
                    itemView.findViewById<TextView>(ViewIds.tvExpired).visibility = View.GONE
                    itemView.isEnabled = true
                }
            } catch (e: Exception) {
                // A failure while binding is logged and not rethrown, so the row may be left only
                // partly filled.
                ExceptionLogger.logException(e)
            }
        }
    }
}
