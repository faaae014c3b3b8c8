/*
 * Binds SAOrder items into RecyclerView rows, inflating one item_order layout per row, and reports
 * row taps through the onItemClick callback. Each view holder stores its bound order in the row's
 * tag. The click listener is set up once in init and reads that tag, so a recycled row reports the
 * order it currently shows. Exceptions thrown while binding or handling a tap are logged and
 * swallowed.
 */
package app.order.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.formatAmount
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class OrderAdapter(
    val onItemClick: (SAOrder) -> Unit
) : BaseRecyclerAdapter<SAOrder, OrderAdapter.OrderViewHolder>() {

    /**
     * The holder is inner so that its click listener can reach the adapter's onItemClick.
     */
    inner class OrderViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        init {
            root.setOnClickListener { view ->
                try {
                    (root.tag as? SAOrder)?.let(onItemClick)
                    ViewUtils.disableForDelay(view)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }

        fun bind(order: SAOrder) {
            // This must happen on every bind because the click listener finds its order only
            // through this tag.
            itemView.tag = order

            itemView.findViewById<TextView>(ViewIds.tvOrderDate).text =
                DateFormatter.format(order.orderDate, "HH:mm - dd/MM/yyyy")

            itemView.findViewById<TextView>(ViewIds.tvOrderNo).text =
                order.orderNo

            val tvCustomer = itemView.findViewById<TextView>(ViewIds.tvCustomer)
            val customerName = order.customerName
            // The row is hidden when the name is null or empty, but its text is still set below,
            // with empty strings standing in for a null name or phone.
            tvCustomer.visibility = if (customerName.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
            ViewUtils.setHtmlText(
                itemView.findViewById(ViewIds.tvCustomer),
                AppResourceManager.getInstance().getFormattedString(
                    R.string.take_bill_format_customer_name,
                    customerName ?: "",
                    order.customerTel ?: ""
                )
            )

            // A null total sets null text, which leaves the amount blank.
            itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                order.totalAmount?.formatAmount()

            val tvPaymentStatus = itemView.findViewById<TextView>(ViewIds.tvPaymentStatus)
            // The status label is visible only for regular users, though its contents are filled
            // in either way.
            tvPaymentStatus.visibility =
                if (RolePermissions.isRegularUser()) View.VISIBLE else View.GONE

            // The label's title, background and text colour all come from this one status value.
            order.filterOrderTypeFromConsultant.let { st ->
                itemView.findViewById<TextView>(ViewIds.tvPaymentStatus).text =
                    st.getTitle()
                itemView.findViewById<TextView>(ViewIds.tvPaymentStatus)
                    .setBackgroundResource(st.getBackgroundResource())
                itemView.findViewById<TextView>(ViewIds.tvPaymentStatus)
                    .setTextColor(ContextCompat.getColor(itemView.context, st.getTextColor()))
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderViewHolder {
        val view = inflater.inflate(R.layout.item_order, parent, false)
        return OrderViewHolder(view)
    }

    /**
     * Exceptions from bind are logged, so one faulty order does not stop the rest of the list from
     * rendering.
     */
    override fun bindViewHolder(holder: OrderViewHolder, item: SAOrder) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
