/*
 * Shows website orders in a RecyclerView, one row per SAOrderWrapper, and passes row taps to an
 * OrderActionListener. The base adapter calls createViewHolder to inflate a row and bindViewHolder
 * to fill it. bind stores the wrapper in itemView.tag, and the click handlers set up once in the
 * holder's init read that tag back, so they act on whatever item the row shows now. Selection
 * lives on the wrapper's isSelected flag, the listener decides whether the check box appears, and
 * errors from binding and clicks are logged instead of thrown.
 */
package app.order.website.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderStatus
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * The listener may be null; then check boxes stay hidden and taps only reach
 * ViewUtils.disableForDelay.
 */
class OrderFromWebsiteAdapter(val listener: OrderActionListener?) :
    BaseRecyclerAdapter<SAOrderWrapper, OrderFromWebsiteAdapter.OrderViewHolder>() {
    /**
     * A failure is logged so one bad order does not stop the list, but a recycled row may then
     * keep values from the item it showed before.
     */
    override fun bindViewHolder(holder: OrderViewHolder, item: SAOrderWrapper) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; viewGroup only supplies
     * layout params.
     */
    override fun createViewHolder(inflater: LayoutInflater, viewGroup: ViewGroup): OrderViewHolder {
        return OrderViewHolder(
            inflater.inflate(
                R.layout.item_order_from_website, viewGroup, false
            )
        )
    }

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: SAOrderWrapper) {
            // The tag is set first, so the click handlers see the current item even if a later
            // line throws.
            itemView.tag = item
            itemView.findViewById<TextView>(ViewIds.tvOrderDate)
                .setText(DateFormatter.format(item.order?.orderDate, "HH:mm - dd/MM/yyyy"))
            itemView.findViewById<TextView>(ViewIds.tvOrderNo).text = item.order?.orderNo
            itemView.findViewById<TextView>(ViewIds.tvCustomerName)
                .text = item.order?.customerName
            itemView.findViewById<TextView>(ViewIds.tvCustomerPhone).text = item.order?.customerTel
            // The divider shows only when both name and phone are present. This test uses
            // isNullOrEmpty while the two lines below use isNullOrBlank, so a name of only spaces
            // hides the name but leaves the divider visible.
            itemView.findViewById<TextView>(ViewIds.tvCustomerDivider).visibility =
                if (item.order?.customerName
                        .isNullOrEmpty() || item.order?.customerTel.isNullOrEmpty()
                ) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvCustomerName).visibility =
                if (item.order?.customerName.isNullOrBlank()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvCustomerPhone).visibility =
                if (item.order?.customerTel.isNullOrBlank()) View.GONE else View.VISIBLE
            // A null amount sets the text to null, which clears the field.
            itemView.findViewById<TextView>(ViewIds.tvAmount).text =
                item.order?.totalAmount?.let { NumberFormatter.formatAmount(it) }
            // A missing status becomes 0 before the lookup.
            val orderStatus = OrderStatus.fromValue(item.order?.orderStatus ?: 0)
            val tvStatus = itemView.findViewById<TextView>(ViewIds.tvStatus)
            tvStatus.text = orderStatus.getTitle()
            tvStatus.setTextColor(orderStatus.getTextColor())
            val ivCheck = itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck)
            // The check view's selected state is read back by its click handler to decide the new
            // value.
            ivCheck.setSelected(item.isSelected)
            // isSelectionMode is asked on every bind, so rows must be rebound for the check boxes
            // to appear or disappear when the mode changes.
            ivCheck.setVisibility(if (listener != null && listener.isSelectionMode()) View.VISIBLE else View.GONE)
            // The handle and reject buttons both appear only for orders in the WAITING status.
            itemView.findViewById<TextView>(ViewIds.containerHandle).visibility =
                if (item.order?.orderStatus == OrderStatus.WAITING.value) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(ViewIds.containerReject).visibility =
                if (item.order?.orderStatus == OrderStatus.WAITING.value) View.VISIBLE else View.GONE
            // Ready-to-ship orders get the in-stock confirmation label on the one channel checked
            // below and the ready-to-ship label on other channels. Orders that are not ready get
            // the accept label.
            itemView.findViewById<TextView>(ViewIds.containerHandle).text =
                if (item.order?.isReadyToShip == true) {
                    if (item.order?.ocmChannelID == OrderChannel.SENDO.channelID) {
                        ResourceUtils.getString(R.string.order_info_label_confirm_have_in_stock)
                    } else {
                        ResourceUtils.getString(R.string.order_info_label_ready_to_ship)
                    }
                } else {
                    ResourceUtils.getString(R.string.order_info_label_accept)
                }
            itemView.findViewById<TextView>(ViewIds.tvEcomNo).visibility =
                if (item.order?.ecomOrderCode.isNullOrEmpty()) View.GONE else View.VISIBLE
            // A channel ID of 3 and code "A1" give "3: A1". A null channel ID gives ": A1".
            itemView.findViewById<TextView>(ViewIds.tvEcomNo).text =
                "${item.order?.ocmChannelID ?: ""}: ${item.order?.ecomOrderCode}"
        }

        /**
         * The handlers are attached once per holder, not per bind, which is why each one reaches
         * its item through the tag.
         */
        init {
            itemView.findViewById<View?>(ViewIds.ivCheck)!!.setOnClickListener { view ->
                try {
                    try {
                        if (itemView.tag is SAOrderWrapper) {
                            val orderWrapper = itemView.tag as SAOrderWrapper
                            // The new value is the opposite of what the view shows, and bind set
                            // the view from the wrapper, so the two agree.
                            orderWrapper.isSelected = !itemView.findViewById<View?>(ViewIds.ivCheck)!!.isSelected
                            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while
                            // the row is being removed, and that value is passed on unchanged.
                            listener?.onItemChecked(getAdapterPosition())
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                    // The inner catch swallows action failures, so this runs after every action.
                    // The outer catch covers a failure here.
                    ViewUtils.disableForDelay(view)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            itemView.findViewById<View?>(ViewIds.smContentView)!!.setOnClickListener { view ->
                try {
                    try {
                        if (itemView.tag is SAOrderWrapper) {
                            // Runs only when the tag holds a wrapper, meaning bind ran at least
                            // once.
                            listener?.onContentClick(
                                itemView.tag as SAOrderWrapper,
                                getAdapterPosition()
                            )
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                    ViewUtils.disableForDelay(view)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            itemView.findViewById<View?>(ViewIds.containerHandle)!!.setOnClickListener { view ->
                try {
                    try {
                        if (itemView.tag is SAOrderWrapper) {
                            // The handle tap gets the same item and position as the content tap.
                            listener?.onHandleClick(
                                itemView.tag as SAOrderWrapper,
                                getAdapterPosition()
                            )
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                    ViewUtils.disableForDelay(view)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            itemView.findViewById<View?>(ViewIds.containerReject)!!.setOnClickListener { view ->
                try {
                    try {
                        if (itemView.tag is SAOrderWrapper) {
                            // The reject tap reaches the listener in the same way.
                            listener?.onRejectClick(
                                itemView.tag as SAOrderWrapper,
                                getAdapterPosition()
                            )
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                    ViewUtils.disableForDelay(view)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }
    }

    /**
     * Every position the listener receives comes from getAdapterPosition at tap time.
     */
    interface OrderActionListener {
        fun onItemChecked(position: Int)
        fun isSelectionMode(): Boolean
        fun onContentClick(item: SAOrderWrapper, position: Int)
        fun onHandleClick(item: SAOrderWrapper, position: Int)
        fun onRejectClick(item: SAOrderWrapper, position: Int)
    }
}
