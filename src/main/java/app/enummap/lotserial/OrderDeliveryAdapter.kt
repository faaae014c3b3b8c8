/*
 * Fills a single shipping row with the partner, service, tracking code, weight, COD amount,
 * partner fee, e-commerce status, note and product value. It reads the order, invoice and mapping
 * from providers at bind time. Most sections sit in their own container that is hidden when the
 * value is missing. The click listener on tvDetails is wired once per holder and forwards to
 * detailsClickListener.
 */
package app.enummap.lotserial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.delivery.invoice.detail.OrderDetailItem
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.firstNonNull
import app.util.formatWithUnit
import app.util.orDefault
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.enums.SalesSource

/**
 * Adapter hiển thị thông tin vận chuyển (đối tác, dịch vụ, mã vận đơn, phí ship,...).
 *
 * @param orderProvider Hàm trả về SAOrder hiện tại
 * @param invoiceProvider Hàm trả về SAInvoice hiện tại
 * @param mappingProvider Hàm trả về EcomMapping hiện tại
 * @param detailsClickListener Callback khi nhấn vào tvDetails
 */
class OrderDeliveryAdapter(
    val orderProvider: () -> SAOrder,
    val invoiceProvider: () -> SAInvoice?,
    val mappingProvider: () -> EcomMapping?,
    val detailsClickListener: (View) -> Unit
) : BaseRecyclerAdapter<OrderDetailItem, OrderDeliveryAdapter.DeliveryViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DeliveryViewHolder {
        val view = inflater.inflate(
            R.layout.item_order_detail_from_website_delivery,
            parent,
            false
        )

        return DeliveryViewHolder(view)
    }

    override fun bindViewHolder(
        holder: DeliveryViewHolder,
        item: OrderDetailItem
    ) {
        // Errors during binding are logged, and the row is left partly filled instead of crashing
        // the list.
        try {
            holder.bindOrder()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    inner class DeliveryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The listener is set at creation rather than on each bind, so recycled holders do not
         * stack listeners; it hands the tvDetails view to the callback.
         */
        init {
            view.findViewById<TextView>(ViewIds.tvDetails).setOnClickListener {
                detailsClickListener(view.findViewById<TextView>(ViewIds.tvDetails))
            }
        }

        fun bindOrder() {
            val order = orderProvider()
            val invoiceMapping = mappingProvider()

            itemView.findViewById<TextView>(ViewIds.tvPartner).text = order.shippingPartnerName.orDefault("")
            // Null and empty names both hide the row, so the orDefault("") text above is never
            // shown empty.
            itemView.findViewById<LinearLayout>(ViewIds.llPartner).visibility =  if (order.shippingPartnerName.isNullOrEmpty()) View.GONE else View.VISIBLE

            itemView.findViewById<TextView>(ViewIds.tvService).text = order.shippingServiceName.orDefault("")
            itemView.findViewById<LinearLayout>(ViewIds.llService).visibility =  if (order.shippingServiceName.isNullOrEmpty()) View.GONE else View.VISIBLE

            itemView.findViewById<TextView>(ViewIds.tvDeliveryCode).text = order.deliveryCode
            itemView.findViewById<LinearLayout>(ViewIds.llDeliveryCode).visibility =  if (order.deliveryCode.isNullOrEmpty()) View.GONE else View.VISIBLE

            itemView.findViewById<TextView>(ViewIds.tvWeight).apply {
                text = "${order.weight.firstNonNull(0)}g"
            }

            // The weight row is shown for any non-null weight, including 0; the text above is only
            // visible in that case.
            itemView.findViewById<LinearLayout>(ViewIds.llWeight).visibility = order.weight?.let { View.VISIBLE } ?: kotlin.run { View.GONE }

            // Đơn từ OCM: trừ tiền đặt cọc khỏi tổng tiền
            val orderTotalAmount = (order.totalAmount ?: 0.0).let {
                // For example, an OCM order with total 500000 and deposit 100000 gives 400000; a
                // null total counts as 0.0 for every source.
                if (order.orderSourceType == SalesSource.OCM.value) {
                    it - (order.depositAmount ?: 0.0)
                } else {
                    it
                }
            }


            // The mapping's customer amount is used only when a mapping exists and the order is
            // from e-commerce; every other case shows orderTotalAmount.
            val ecomAmount =
                if (invoiceMapping != null) {
                    if (order.isFromECommerce()) {
                        invoiceMapping.ecomCustomerAmount.firstNonNull(0.0)
                    } else {
                        orderTotalAmount
                    }
                } else {
                    orderTotalAmount
                }

            itemView.findViewById<TextView>(ViewIds.tvCOD).apply {
                text = ecomAmount.formatWithUnit(true)
            }

            // The amount is always computed and written, but its row is visible only for COD
            // orders.
            itemView.findViewById<LinearLayout>(ViewIds.llCOD).visibility = if (order.isCOD) View.VISIBLE else View.GONE

            // The fee row is hidden when the partner amount, after firstNonNull(0.0), equals 0.0.
            itemView.findViewById<LinearLayout>(ViewIds.llShippingPartnerFee).visibility = if (order.shippingPartnerAmount.firstNonNull(0.0) != 0.0) View.VISIBLE else View.GONE

            // INVISIBLE instead of GONE keeps the link's space in the layout when there are no
            // extended service details.
            itemView.findViewById<TextView>(ViewIds.tvDetails).visibility = if (invoiceMapping?.customDataObject?.serviceExtend?.serviceExtendVTP == null) View.INVISIBLE else View.VISIBLE

            itemView.findViewById<TextView>(ViewIds.tvShippingPartnerFee).text =
                order.shippingPartnerAmount?.formatWithUnit(true)

            // The invoice provider is called again for the text, so the status shown is read after
            // the emptiness check.
            if (!invoiceProvider()?.partnerStatusName.isNullOrEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tvEcomStatus).text =
                    invoiceProvider()?.partnerStatusName
                itemView.findViewById<LinearLayout>(ViewIds.llEcomStatus).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.llEcomStatus).visibility = View.GONE
            }

            // The note joins requirement, desired delivery and description in that order, each of
            // the first two followed by a newline; for example, requirement "Call first" with null
            // description gives "Call first\n", which is shown.
            val sb = StringBuilder()
            if (invoiceMapping != null) {
                val shipping = invoiceMapping.shippingInfoObject
                if (shipping != null) {
                    if (shipping.orderRequirement != null) {
                        sb.append(shipping.orderRequirement).append("\n")
                    }

                    if (shipping.orderDesireDelivery != null) {
                        sb.append(shipping.orderDesireDelivery).append("\n")
                    }
                }
            }

            sb.append(order.description ?: "")

            if (sb.toString().isNotBlank()) {
                itemView.findViewById<TextView>(ViewIds.tvNote).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvNote).text = AppResourceManager.getInstance().getFormattedString(R.string.delivery_invoice_detail_label_note, sb.toString())
            } else {
                itemView.findViewById<TextView>(ViewIds.tvNote).visibility = View.GONE
            }

            itemView.findViewById<TextView>(ViewIds.tvProductValue).text = order.productValue.firstNonNull(0.0).formatWithUnit(true)

            // The product value row needs both a non-null value and a partner ID equal to "ghtk"
            // ignoring case; a null ID hides it.
            itemView.findViewById<LinearLayout>(ViewIds.llProductValue).visibility = if (order.productValue != null && order.ocmShippingPartnerID?.toLowerCase() == "ghtk") View.VISIBLE else View.GONE
        }
    }
}
