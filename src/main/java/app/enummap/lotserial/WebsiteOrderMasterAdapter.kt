/*
 * Fills an order-summary row from the order that orderProvider returns at bind time: a formatted
 * total, two date lines and a colored status badge. The adapter inflates the master layout, and
 * each bind calls bindOrder, which reads the order fresh instead of using the bound list item.
 * Which two dates appear, and under which labels, depends on whether the order's source type
 * equals the OCM sales source. Any exception during binding is logged and swallowed.
 */
package app.enummap.lotserial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.delivery.invoice.detail.OrderDetailItem
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

/**
 * Takes a provider instead of an order, so each bind reads whatever order the provider returns at
 * that moment.
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "RedundantSuppression")
class WebsiteOrderMasterAdapter(
    val orderProvider: () -> SAOrder
) : BaseRecyclerAdapter<OrderDetailItem, WebsiteOrderMasterAdapter.MasterViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): MasterViewHolder {
        val view = inflater.inflate(R.layout.item_order_detail_from_website_master, parent, false)
        return MasterViewHolder(view)
    }

    override fun bindViewHolder(holder: MasterViewHolder, item: OrderDetailItem) {
        holder.bindOrder()
    }

    inner class MasterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Visibility is set explicitly in every branch because holders are recycled and would
         * otherwise keep the state from an earlier bind.
         */
        fun bindOrder() {
            try {
                val order = orderProvider.invoke()
                val totalAmountView = itemView.findViewById<TextView>(ViewIds.tvTotalAmount)
                // A null total sets the text to null, which clears any amount left from a previous
                // bind.
                totalAmountView.text = order.totalAmount?.let { NumberFormatter.formatAmount(it) }

                // Non-OCM orders show the delivery and invoice-creation dates. OCM orders reuse
                // the same two TextViews for the order date and the estimated delivery date, with
                // different labels.
                if (order.orderSourceType != SalesSource.OCM.value) {
                    val deliveryDateView = itemView.findViewById<TextView>(ViewIds.tvDeliveryDate)
                    deliveryDateView.text = AppResourceManager.instance.getFormattedString(
                        R.string.delivery_invoice_detail_label_delivery_date,
                        DateFormatter.formatDate(order.deliveryDate, "dd/MM/yyyy")
                    )
                    val createdDateView = itemView.findViewById<TextView>(ViewIds.tvCreatedDate)
                    createdDateView.text = AppResourceManager.instance.getFormattedString(
                        R.string.delivery_invoice_detail_label_create_date,
                        DateFormatter.formatDate(order.createInvoiceDate, "dd/MM/yyyy")
                    )
                    // The text is formatted before this null check, so a missing date only hides
                    // its line and does not skip the formatting.
                    deliveryDateView.visibility = if (order.deliveryDate != null) View.VISIBLE else View.GONE
                    createdDateView.visibility = if (order.createInvoiceDate != null) View.VISIBLE else View.GONE
                } else {
                    val orderDateView = itemView.findViewById<TextView>(ViewIds.tvDeliveryDate)
                    orderDateView.text = AppResourceManager.instance.getFormattedString(
                        R.string.order_detail_label_order_date,
                        DateFormatter.formatDate(order.orderDate, "dd/MM/yyyy")
                    )
                    val estimateDateView = itemView.findViewById<TextView>(ViewIds.tvCreatedDate)
                    estimateDateView.text = AppResourceManager.instance.getFormattedString(
                        R.string.order_detail_label_estimate_delivery_date,
                        DateFormatter.formatDate(order.deliveryDate, "dd/MM/yyyy")
                    )
                    orderDateView.visibility = if (order.orderDate != null) View.VISIBLE else View.GONE
                    estimateDateView.visibility = if (order.deliveryDate != null) View.VISIBLE else View.GONE
                }

                // A null status falls back to 0 before the lookup.
                val orderStatus = OrderStatus.fromValue(order.orderStatus ?: 0)
                val statusView = itemView.findViewById<TextView>(ViewIds.tvStatus)
                // The badge is shown in every case and then styled with the background, title and
                // text color of the looked-up status.
                statusView.visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvStatus).setBackgroundResource(orderStatus.getBackgroundResource())
                itemView.findViewById<TextView>(ViewIds.tvStatus).text = orderStatus.getTitle()
                itemView.findViewById<TextView>(ViewIds.tvStatus).setTextColor(orderStatus.getTextColor())
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
