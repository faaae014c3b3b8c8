/*
 * Shows the order's customer line and delivery address in one row, which is inflated once and then
 * filled from the providers rather than from the bound item. The name and phone are joined, and
 * each view is hidden when its text would be blank. The address comes from the Customer when the
 * provider returns one, and otherwise from the order's own delivery fields.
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
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Adapter hiển thị thông tin khách hàng và địa chỉ giao hàng.
 *
 * @param orderProvider Hàm trả về SAOrder hiện tại
 * @param customerProvider Hàm trả về Customer hiện tại
 */
class OrderCustomerAdapter(
    val orderProvider: () -> SAOrder,
    val customerProvider: () -> Customer?
) : BaseRecyclerAdapter<OrderDetailItem, OrderCustomerAdapter.CustomerViewHolder>() {

    /**
     * The parent is passed only so the layout params resolve; attachToRoot is false because
     * RecyclerView attaches the row itself.
     */
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CustomerViewHolder {
        val view = inflater.inflate(
            R.layout.item_order_detail_from_website_customer,
            parent,
            false
        )
        return CustomerViewHolder(view)
    }

    override fun bindViewHolder(
        holder: CustomerViewHolder,
        item: OrderDetailItem
    ) {
        // The item is ignored, so each rebind reads the current order and customer through the
        // providers.
        holder.bindCustomer()
    }

    inner class CustomerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindCustomer() {
            try {
                val order = orderProvider()

                // The separator is used only when both parts are non-blank, for example "An" and
                // "0901" give "An - 0901", while "An" with a null phone gives "An".
                val splitter = if (order.customerName.isNullOrBlank() || order.customerTel.isNullOrBlank()) "" else " - "

                val content = "${order.customerName.orEmpty()}$splitter${order.customerTel.orEmpty()}"

                itemView.findViewById<TextView>(ViewIds.tvCustomer).apply {
                    text = content
                    visibility = if (content.isNotBlank()) View.VISIBLE else View.GONE
                }

                // A non-null Customer takes priority even if buildFullAddress returns null, in
                // which case the address is empty and hidden rather than falling back to the order
                // fields.
                val address = if (customerProvider() != null) {
                    customerProvider()?.buildFullAddress() ?: ""
                } else {
                    SaleBusinessUtils.formatAddressParts(
                        street = order.deliveryAddress,
                        village = order.addressLV4,
                        city = order.toProvinceOrCityName,
                        district = order.toDistrictName,
                        ward = order.toWardOrCommuneName
                    )
                }

                itemView.findViewById<TextView>(ViewIds.tvAddress).apply {
                    text = address
                    visibility = if (address.isBlank()) View.GONE else View.VISIBLE
                }
            } catch (ex: Exception) {
                // Any failure is logged and swallowed, so views not yet reached keep whatever a
                // recycled row last showed.
                ExceptionLogger.logException(ex)
            }
        }
    }
}
