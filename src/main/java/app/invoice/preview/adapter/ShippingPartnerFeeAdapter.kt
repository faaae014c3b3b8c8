/*
 * Shows a list of Discount items as label and amount rows in a RecyclerView, through the
 * createViewHolder and bindViewHolder hooks of BaseRecyclerAdapter. Each holder sets its details
 * view visible or invisible once, when created, from detailsVisible, and sends clicks on it to
 * onDetailsClick. Binding formats the amount after passing it through NumberFormatter.orDefault
 * with 0.0 as the fallback, and logs exceptions instead of throwing them.
 */
package app.invoice.preview.adapter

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
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.Discount

class ShippingPartnerFeeAdapter(
    val detailsVisible: Boolean,
    val onDetailsClick: (View) -> Unit,
) : BaseRecyclerAdapter<Discount, ShippingPartnerFeeAdapter.FeeViewHolder>() {
    inner class FeeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.findViewById<TextView>(ViewIds.tvDetails).apply {
                // INVISIBLE rather than GONE keeps the view's space in the layout, so rows line up
                // whether or not details are shown.
                visibility = if (detailsVisible) View.VISIBLE else View.INVISIBLE
                // The callback receives the details view itself rather than the whole row.
                setOnClickListener { onDetailsClick(itemView.findViewById<TextView>(ViewIds.tvDetails)) }
            }
        }

        fun bindData(item: Discount) {
            try {
                itemView.findViewById<TextView>(ViewIds.tvLabel).text = item.label
                itemView.findViewById<TextView>(ViewIds.tvValue).text =
                    NumberFormatter.formatAmount(NumberFormatter.orDefault(item.amount, 0.0))
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun bindViewHolder(
        holder: FeeViewHolder,
        item: Discount
    ) {
        try {
            holder.bindData(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): FeeViewHolder {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        return FeeViewHolder(
            inflater.inflate(
                R.layout.item_preview_shipping_partner_fee,
                parent,
                false
            )
        )
    }
}
