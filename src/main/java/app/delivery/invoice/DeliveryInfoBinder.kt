/*
 * Renders one delivery-information card for an invoice inside a RecyclerView row. The bound
 * DeliveryItem is ignored: every bind pulls the current invoice and the optional ecommerce mapping
 * through the two provider lambdas, so a rebind shows whatever those providers return at that
 * moment. DeliveryInfoHolder wires the details link once when it is created. bindInvoice then
 * fills COD, shipping partner, delivery code, parcel size, pickup shift, notes and order value,
 * and hides rows that have nothing to show.
 */
package app.delivery.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.delivery.invoicedetail.DeliveryItem
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift

/**
 * The providers are called again on every bind and their results are not cached, so callers can
 * swap the invoice or mapping and just rebind.
 */
class DeliveryInfoBinder(
    val invoiceProvider: () -> SAInvoice,
    val ecomMappingProvider: () -> EcomMapping?,
    val onDetailsClick: (View) -> Unit,
) : BaseRecyclerAdapter<DeliveryItem, DeliveryInfoBinder.DeliveryInfoHolder>() {
    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): DeliveryInfoHolder {
        val view =
            layoutInflater.inflate(
                R.layout.item_detail_delivery_invoice_delivery_information,
                parent,
                false,
            )
        return DeliveryInfoHolder(view)
    }

    override fun bindViewHolder(
        holder: DeliveryInfoHolder,
        item: DeliveryItem,
    ) {
        // Any exception from the providers, view lookups or formatting is logged here instead of
        // leaving the bind, and the row keeps whatever fields were set before the failure.
        try {
            holder.bindInvoice()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    inner class DeliveryInfoHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is attached once per holder, not on each bind, and forwards the
            // tvDetails TextView itself to onDetailsClick.
            view.findViewById<TextView>(ViewIds.tvDetails).setOnClickListener {
                onDetailsClick(view.findViewById<TextView>(ViewIds.tvDetails))
            }
        }

        fun bindInvoice() {
            val invoice = invoiceProvider()
            val ecomMapping = ecomMappingProvider()

            itemView.findViewById<TextView>(ViewIds.tvCOD).text =
                AppResourceManager
                    .getInstance()
                    .getString(R.string.delivery_invoice_detail_label_use_cod)
            // The COD icon and label are shown or hidden together from the single isCOD flag,
            // while the label text is set on every bind either way.
            itemView.findViewById<AppCompatImageView>(ViewIds.ivCOD).visibility =
                if (invoice.isCOD) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(ViewIds.tvCOD).visibility =
                if (invoice.isCOD) View.VISIBLE else View.GONE

            // The fee row is hidden only when the amount is exactly 0.0, so any other value,
            // negative included, shows it.
            itemView.findViewById<LinearLayout>(ViewIds.llShippingPartnerFee).visibility =
                if (invoice.shippingPartnerAmount != 0.0) View.VISIBLE else View.GONE

            // INVISIBLE keeps the link's layout space when hidden. It is shown only when every
            // step of the mapping chain down to serviceExtendVTP is non-null.
            itemView.findViewById<TextView>(ViewIds.tvDetails).visibility =
                if (ecomMapping?.customDataObject?.serviceExtend?.serviceExtendVTP != null) View.VISIBLE else View.INVISIBLE

            itemView.findViewById<TextView>(ViewIds.tvShippingPartnerFee).text =
                NumberFormatter.formatWithUnit(invoice.shippingPartnerAmount, true)

            // Organization partners get the delivery service in parentheses and others get their
            // phone. For example, name "A" with service "Express" gives "A (Express)" and a blank
            // service gives "A", while a null name with a service gives " (Express)" because of
            // orEmpty.
            val shippingPartner =
                if (invoice.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                    if (!invoice.deliveryService.isNullOrBlank()) {
                        "${invoice.shippingPartnerName.orEmpty()} (${invoice.deliveryService.orEmpty()})"
                    } else {
                        invoice.shippingPartnerName
                    }
                } else {
                    if (!invoice.shippingPartnerTel.isNullOrBlank()) {
                        "${invoice.shippingPartnerName.orEmpty()} (${invoice.shippingPartnerTel.orEmpty()})"
                    } else {
                        invoice.shippingPartnerName
                    }
                }
            // A null or blank partner string, such as a missing name with no service or phone,
            // hides the line entirely.
            if (!shippingPartner.isNullOrBlank()) {
                itemView.findViewById<TextView>(ViewIds.tvType).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvType).text = shippingPartner
            } else {
                itemView.findViewById<TextView>(ViewIds.tvType).visibility = View.GONE
            }

            // A null or blank code hides the line; otherwise the code goes into the localized
            // format string.
            if (!invoice.deliveryCode.isNullOrBlank()) {
                itemView.findViewById<TextView>(ViewIds.tvCode).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvCode).text =
                    AppResourceManager
                        .getInstance()
                        .getFormattedString(R.string.delivery_invoice_detail_label_delivery_code, invoice.deliveryCode.orEmpty())
            } else {
                itemView.findViewById<TextView>(ViewIds.tvCode).visibility = View.GONE
            }

            // Hiển thị thông tin thực tế về trọng lượng, dài, rộng và cao của item
            var weight =
                AppResourceManager
                    .getInstance()
                    .getString(R.string.delivery_invoice_detail_label_weight)
            // Each size value starts as its localized label and is replaced by the number only
            // when it is above zero, so null, zero and negative values keep the label. Only weight
            // gets a "g" suffix.
            val itemWeight = invoice.itemWeight ?: 0.0
            if (itemWeight.toDouble() > 0) {
                weight =
                    "${NumberFormatter.formatTrimmed(itemWeight)}g"
            }

            var length =
                AppResourceManager
                    .getInstance()
                    .getString(R.string.delivery_invoice_detail_label_length)
            val itemLength = invoice.itemLength ?: 0.0
            if (itemLength.toDouble() > 0) {
                length = NumberFormatter.formatTrimmed(itemLength)
            }

            var width =
                AppResourceManager
                    .getInstance()
                    .getString(R.string.delivery_invoice_detail_label_width)
            val itemWidth = invoice.itemWidth ?: 0.0
            if (itemWidth.toDouble() > 0) {
                width = NumberFormatter.formatTrimmed(itemWidth)
            }

            var height =
                AppResourceManager
                    .getInstance()
                    .getString(R.string.delivery_invoice_detail_label_height)
            val itemHeight = invoice.itemHeight ?: 0.0
            if (itemHeight.toDouble() > 0) {
                height = NumberFormatter.formatTrimmed(itemHeight)
            }

            // Example: weight 500 and all sizes 0 give "<formatted 500>g - <length label> x <width
            // label> x <height label> cm", with "cm" added once for all three sizes.
            val value =
                "$weight - $length x $width x $height cm"
            itemView.findViewById<TextView>(ViewIds.tvItemInfo).text =
                AppResourceManager
                    .getInstance()
                    .getFormattedString(R.string.delivery_invoice_detail_label_item_info, value)

            // Hiển thị ca lên lấy hàng
            val pickShift = DeliveryPickupShift.fromCode(ecomMapping?.shippingInfoObject?.orderPickWorkShift)
            // The shift line is hidden when fromCode yields NONE, but its text is still set on
            // every bind.
            itemView.findViewById<TextView>(ViewIds.tvOrderPickWorkShift).visibility =
                if (pickShift != DeliveryPickupShift.NONE) View.VISIBLE else View.GONE
            itemView
                .findViewById<TextView>(ViewIds.tvOrderPickWorkShift)
                .text = "${ResourceUtils.getString2(R.string.ship_info_order_pick_work_shift)}: ${pickShift.title}"

            // Hiển thị yêu cầu và ghi chú đơn hàng
            val noteTextBuilder = StringBuilder()
            // The order requirement and the desired delivery are each followed by a newline, so
            // they stack above the invoice note.
            ecomMapping?.shippingInfoObject?.let {
                it.orderRequirement?.let { orderRequirement ->
                    noteTextBuilder.append(orderRequirement)
                    noteTextBuilder.append("\n")
                }
                it.orderDesireDelivery?.let { orderDesireDelivery ->
                    noteTextBuilder.append(orderDesireDelivery)
                    noteTextBuilder.append("\n")
                }
            }
            // A non-blank description always wins and deliveryNote is only the fallback, so the
            // two never appear together.
            noteTextBuilder.append(
                if (!invoice.description.isNullOrBlank()) {
                    invoice.description
                } else {
                    invoice.deliveryNote.orEmpty()
                },
            )

            val delivery = noteTextBuilder.toString()

            // The check is isNotBlank, so a note made only of empty requirement strings and
            // newlines hides the row. A shown note may end in a newline when both description and
            // deliveryNote are empty.
            if (delivery.isNotBlank()) {
                itemView.findViewById<TextView>(ViewIds.tvNote).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tvNote).text =
                    AppResourceManager
                        .getInstance()
                        .getFormattedString(R.string.delivery_invoice_detail_label_note, delivery)
            } else {
                itemView.findViewById<TextView>(ViewIds.tvNote).visibility = View.GONE
            }

            // Hiển thị tổng giá trị đơn hàng
            itemView.findViewById<TextView>(ViewIds.tvInvoiceValueAmount).text =
                StringBuilder(ResourceUtils.getString2(R.string.delivery_info_label_total_item_amount))
                    .append(": ")
                    .append(NumberFormatter.formatAmount(NumberFormatter.orDefault(invoice.invoiceValueAmount, 0.0)))

            // The text above defaults a null amount to 0.0, but the line is visible only when the
            // amount is non-null and the vendor's partner ID, lowercased, equals "ghtk".
            itemView.findViewById<TextView>(ViewIds.tvInvoiceValueAmount).visibility =
                if (invoice.invoiceValueAmount != null && invoice.vendorOrganization?.ocmPartnerID?.lowercase() == "ghtk") {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
