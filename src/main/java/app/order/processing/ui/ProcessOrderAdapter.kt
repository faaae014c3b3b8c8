/*
 * Shows a list of orders as rows with date, number, customer, amount and processing status, and
 * reports taps on the content area and on the delete control through two optional callbacks. Click
 * listeners are attached once when a holder is created and read the current order from
 * itemView.tag, which bind sets, so each click acts on the row's latest bound order. Exceptions
 * from binding or from the callbacks are logged instead of thrown.
 */
package app.order.processing.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class ProcessOrderAdapter(
    val onOrderClick: ((SAOrder) -> Unit)?,
    val onDeleteClick: ((SAOrder) -> Unit)?
) : BaseRecyclerAdapter<SAOrder, ProcessOrderAdapter.OrderViewHolder>() {

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): OrderViewHolder {
        // Inflates with attachToRoot false, since RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.item_process_order, parent, false)
        return OrderViewHolder(view).apply {
            itemView.findViewById<LinearLayout>(R.id.llContentView)
                .setOnClickListener { view:View ->
                    try {
                        // The safe cast yields null before the first bind or if the tag is not an
                        // SAOrder; the callback is then skipped, but the view is still passed to
                        // disableForDelay.
                        val order = itemView.tag as? SAOrder
                        if (order != null) {
                            onOrderClick?.invoke(order)
                        }
                        ViewUtils.disableForDelay(view)
                    }catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            itemView.findViewById<TextView>(R.id.containerDelete)
                .setOnClickListener { view:View ->
                    try {
                        val order = itemView.tag as? SAOrder
                        if (order != null) {
                            onDeleteClick?.invoke(order)
                        }
                        ViewUtils.disableForDelay(view)
                    }catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
        }
    }


    override fun bindViewHolder(holder: OrderViewHolder, order: SAOrder) {
        // Any exception from bind is logged and not rethrown.
        try {
            holder.bind(order)
        }catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    inner class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(order: SAOrder) {
            itemView.tag = order
            itemView.findViewById<TextView>(R.id.tvOrderDate).text = DateFormatter.formatDate(order.orderDate, "HH:mm - dd/MM/yyyy")
            itemView.findViewById<TextView>(R.id.tvOrderNo).text = order.orderNo
            itemView.findViewById<TextView>(R.id.tvCustomerName).text = order.customerName
            itemView.findViewById<TextView>(R.id.tvCustomerPhone).text = order.customerTel

            // The divider shows only when both name and phone are non-empty; e.g. a present name
            // with a null phone hides the divider and the phone field but keeps the name.
            itemView.findViewById<TextView>(R.id.tvCustomerDivider).visibility = if (order.customerName.isNullOrEmpty() || order.customerTel.isNullOrEmpty()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvCustomerName).visibility = if (order.customerName.isNullOrBlank()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.tvCustomerPhone).visibility = if (order.customerTel.isNullOrBlank()) View.GONE else View.VISIBLE
            // A null totalAmount sets null text, which leaves the amount blank.
            itemView.findViewById<TextView>(R.id.tvAmount).text = order.totalAmount?.let { NumberFormatter.formatAmount(it) }
            // The status row hides when processResponseName is null or empty, yet setHtmlText
            // below still runs with that value.
            itemView.findViewById<LinearLayout>(R.id.llStatusProcessName).visibility = if (order.processResponseName.isNullOrEmpty()) View.GONE else View.VISIBLE
            ViewUtils.setHtmlText(itemView.findViewById<TextView>(R.id.tvStatusProcessName), order.processResponseName)
        }
    }
}
