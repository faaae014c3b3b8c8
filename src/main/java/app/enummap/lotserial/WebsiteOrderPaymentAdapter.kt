/*
 * Fills a payment row that describes how the order from orderProvider is paid, read at bind time.
 * A bank or wallet payment shows the provider's title and the deposit amount. Otherwise, a COD
 * order shows the COD label and the full total. Errors are logged and swallowed.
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
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.PaymentProvider

/**
 * Reads the order through a provider, so each bind sees the order as it stands at that moment.
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "RedundantSuppression")
class WebsiteOrderPaymentAdapter(
    val orderProvider: () -> SAOrder
) : BaseRecyclerAdapter<OrderDetailItem, WebsiteOrderPaymentAdapter.PaymentViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PaymentViewHolder {
        val view = inflater.inflate(R.layout.item_order_detail_from_website_payment, parent, false)
        return PaymentViewHolder(view)
    }

    override fun bindViewHolder(holder: PaymentViewHolder, item: OrderDetailItem) {
        holder.bindPayment(item)
    }

    inner class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindPayment(item: OrderDetailItem) {
            try {
                val order = orderProvider.invoke()
                // The bank wallet takes precedence over COD: an order with both set shows the
                // wallet line and the deposit. When neither branch matches, no text is set, and a
                // recycled holder keeps its previous values.
                if (order.bankWallet != null) {
                    itemView.findViewById<TextView>(ViewIds.tvPaymentName).text =
                        ResourceUtils.getFormattedString(
                            R.string.order_payment_via_bank_wallet,
                            PaymentProvider.fromValue(order.bankWallet!!).getTitle()
                        )
                    // A null deposit sets the amount text to null.
                    itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                        order.depositAmount?.let { NumberFormatter.formatAmount(it) }
                } else if (order.isCOD) {
                    // COD rows show the full order total rather than a deposit.
                    itemView.findViewById<TextView>(ViewIds.tvPaymentName).text =
                        ResourceUtils.getString(R.string.order_payment_cod)
                    itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                        order.totalAmount?.let { NumberFormatter.formatAmount(it) }
                }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
