/*
 * Shows an invoice's payment summary in a RecyclerView, one row per ActionResult, each with a
 * label, a value and an icon. The adapter inflates one shared row layout and passes each item to
 * its holder. The holder's bind chooses the text, icon and delete-button visibility by
 * ActionResult subtype, reading amounts and rates from the invoice that invoiceProvider returns at
 * bind time. Taps on a row or its delete button pass the bound item to onInfoClick or
 * onDeleteClick, and the editable flag only affects Idle rows.
 */
package app.ui.invoice.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter.formatAmount
import app.util.NumberFormatter.formatPrice
import app.util.NumberFormatter.formatTrimmed
import app.util.setSafeClickListener
import kotlinx.android.synthetic.main.item_invoice_payment_info.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.ActionResult

/**
 * invoiceProvider is called on every bind rather than once, so rebound rows reflect the invoice's
 * current amounts.
 */
internal class InvoicePaymentAdapter(
    val invoiceProvider: () -> SAInvoice,
    var editable: Boolean,
    val onInfoClick: (ActionResult) -> Unit,
    val onDeleteClick: (ActionResult) -> Unit
) : BaseRecyclerAdapter<ActionResult, InvoicePaymentAdapter.PaymentViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PaymentViewHolder {
        return PaymentViewHolder(
            inflater.inflate(
                R.layout.item_invoice_payment_info,
                parent,
                false
            )
        )
    }

    override fun bindViewHolder(holder: PaymentViewHolder, item: ActionResult) {
        holder.bind(item)
    }

    inner class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the last bound item so the listeners set once in init report the item shown now;
         * before the first bind it is null and taps do nothing.
         */
        private var payment: ActionResult? = null

        init {
            itemView.setSafeClickListener {
                payment?.let { onInfoClick.invoke(it) }
            }
            itemView.ivDelete.setSafeClickListener {
                payment?.let { onDeleteClick.invoke(it) }
            }
        }

        fun bind(data: ActionResult) {
            try {
                // Holders are recycled, so the arrow and enabled state are reset here because an
                // earlier Idle bind may have hidden the arrow.
                itemView.imgArrow.isVisible = true
                itemView.isEnabled = true
                payment = data
                val invoice = invoiceProvider.invoke()
                // Items without an icon of their own keep the money icon
                var (label, value, icon) = when (data) {
                    is ActionResult.Dismiss -> {
                        itemView.ivDelete.isVisible = true
                        Triple(
                            AppResourceManager.getContext().getString(R.string.take_bill_payment_label_delivery),
                            invoice.recipientName.orEmpty(),
                            R.drawable.ic_delivery_accend
                        )
                    }

                    is ActionResult.Failure -> {
                        itemView.ivDelete.isGone = true
                        // This second assignment decides the final state: when canDelete is false
                        // the button ends up gone.
                        itemView.ivDelete.isVisible = data.canDelete
                        Triple(
                            data.code,
                            data.message,
                            R.drawable.ic_coupon,
                        )
                    }

                    is ActionResult.Retry -> {
                        itemView.ivDelete.isVisible = true
                        var promotionLabel = AppResourceManager.getContext().getString(R.string.invoice_promotion)
                        // A rate of 0 or less leaves the label without the rate in parentheses.
                        if (invoice.discountRate > 0) promotionLabel += " (${formatPrice(invoice.discountRate)}%)"

                        Triple(
                            promotionLabel,
                            formatAmount(invoice.discountAmount),
                            R.drawable.ic_promotion_blue
                        )
                    }

                    is ActionResult.Success -> {
                        itemView.ivDelete.isVisible = true
                        var feeLabel = AppResourceManager.getContext().getString(R.string.take_bill_return_label_fee)
                        if (invoice.returnExchangeRate > 0) feeLabel += " (${formatPrice(invoice.returnExchangeRate)}%)"
                        Triple(
                            feeLabel,
                            formatAmount(invoice.returnExchangeAmount),
                            R.drawable.ic_return_item_blue
                        )
                    }

                    is ActionResult.Idle -> {
                        var pointLabel = AppResourceManager.getContext().getString(R.string.invoice_point_title)
                        if (invoice.usedPoint > 0) pointLabel += " (${formatTrimmed(invoice.usedPoint.toDouble())})"

                        // The delete button shows only when editable is false; changing editable
                        // does not redraw rows that are already bound until they are bound again.
                        itemView.ivDelete.isVisible = !editable
                        itemView.imgArrow.isInvisible = true
                        Triple(
                            pointLabel,
                            formatAmount(invoice.usedPointAmount),
                            R.drawable.ic_point
                        )
                    }

                    is ActionResult.Loading -> {
                        itemView.ivDelete.isGone = true
                        Triple(
                            AppResourceManager.getContext().getString(R.string.take_bill_payment_label_remain),
                            if (invoice.remainAmount > 0) {
                                formatAmount(invoice.remainAmount)
                            } else formatAmount(0.0),
                            R.drawable.ic_money
                        )
                    }

                    is ActionResult.Message2 -> {
                        itemView.ivDelete.isGone = true
                        // For this subtype the item's message becomes the label and its title
                        // becomes the value.
                        Triple(
                            data.message,
                            data.title,
                            R.drawable.ic_money,
                        )

                    }
                }

                // Applied after the subtype branch, so any exception thrown above leaves these
                // views with the text and icon of the item this holder showed before.
                itemView.tvLabel.text = label
                itemView.tvValue.text = value
                itemView.ivIcon.setImageResource(icon)
            } catch (e: Exception) {
                // The error is logged and not rethrown, so one bad item does not stop the list
                // from drawing.
                ExceptionLogger.logException(e)
            }
        }
    }
}
