/*
 * Fills a receiver row with the recipient's name and phone and a delivery address, read from
 * orderProvider's order at bind time. The name line and the address line are each hidden when they
 * come out blank. The address text comes from SaleBusinessUtils.formatAddressParts, which is given
 * the street address, addressLV4, and the province, district and ward names. Errors are logged and
 * swallowed.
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
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS", "RedundantSuppression")
class WebsiteReceiverAdapter(
    val orderProvider: () -> SAOrder
) : BaseRecyclerAdapter<OrderDetailItem, WebsiteReceiverAdapter.ReceiverViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ReceiverViewHolder {
        val view = inflater.inflate(R.layout.item_order_detail_from_website_receiver, parent, false)
        return ReceiverViewHolder(view)
    }

    override fun bindViewHolder(holder: ReceiverViewHolder, item: OrderDetailItem) {
        holder.bindReceiver()
    }

    inner class ReceiverViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindReceiver() {
            try {
                val order = orderProvider.invoke()
                // Builds "name - tel" and appends the separator only when the phone number is
                // non-empty. For example, recipientName "X" with recipientTel "123" gives "X -
                // 123", and a null or empty phone gives just "X".
                val name = StringBuilder()

                name.append(order.recipientName ?: "")
                if (order.recipientTel?.isNotEmpty() == true) {
                    name.append(" - ").append(order.recipientTel ?: "")
                }

                // With a null name but a phone number, the text starts with " - " and is still
                // shown. With neither, the builder stays empty and the line hides.
                if (name.isNotBlank()) {
                    itemView.findViewById<TextView>(ViewIds.tvReceived).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvReceived).text = name.toString()
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvReceived).visibility = View.GONE
                }

                val address = SaleBusinessUtils.formatAddressParts(
                    order.deliveryAddress,
                    order.addressLV4,
                    order.toProvinceOrCityName,
                    order.toDistrictName,
                    order.toWardOrCommuneName
                )

                itemView.findViewById<TextView>(ViewIds.tvAddress).text = address
                // Blank covers both empty and whitespace-only address results.
                itemView.findViewById<TextView>(ViewIds.tvAddress).visibility =
                    if (address.isBlank()) View.GONE else View.VISIBLE
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
