/*
 * Fills each row of a RecyclerView list of NotificationFromService items, reusing the
 * item_notification layout with the title always hidden. bind parses the item's JSON data string
 * into NotificationFromServiceData. Then, by notification type, it builds the sub-content from a
 * formatted string resource and picks an icon and a background tint. The icon and tint are applied
 * once at the end, so every path sets them, including unparsed data and unhandled types.
 * BaseRecyclerAdapter drives creation and binding, and a row tap passes the last bound item and
 * its current adapter position to the optional listener.
 */
package vn.com.cyretro.mshopsalephone.view.notification.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.BackgroundCircleImageView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromServiceData
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.enums.SalesSource
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * A null listener makes row taps do nothing.
 */
class NotificationFromServiceAdapter(val itemClickListener: ((NotificationFromService, Int) -> Unit)?) :
    BaseRecyclerAdapter<NotificationFromService, NotificationFromServiceAdapter.NotificationFromServiceViewHolder>() {
    override fun bindViewHolder(viewHolder: NotificationFromServiceViewHolder, item: NotificationFromService) {
        viewHolder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): NotificationFromServiceViewHolder {
        return NotificationFromServiceViewHolder(inflater.inflate(R.layout.item_notification, parent, false))
    }

    inner class NotificationFromServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var notification: NotificationFromService? = null

        init {
            itemView.setOnClickListener {
                // The position is read when the row is tapped and can be RecyclerView.NO_POSITION
                // for a row being removed.
                notification?.let { itemClickListener?.invoke(it, adapterPosition) }
            }
        }

        /**
         * Any exception is logged and ends the bind early, which skips the time and icon updates
         * below. This includes a JsonSyntaxException that Gson throws for malformed data.
         */
        fun bind(item: NotificationFromService) {
            try {
                // Gán lại giá trị để hiển thị lên và sử dụng ở những chỗ khác như sự kiện click
                this.notification = item
                itemView.findViewById<LinearLayout>(ViewIds.llViewParent).apply {
                    // Nếu đã đọc thì set selected là false
                    isSelected = !item.isRead
                    // Visibility is restored on every bind because the else branch below hides the
                    // row for unhandled types, and holders are reused.
                    visibility = View.VISIBLE
                }
                itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                    // The title is never shown in this adapter; all the text goes into the
                    // sub-content.
                    visibility = View.GONE
                }
                // Lấy dữ liệu String dạng jsonStr và convert sang NotificationFromServiceData
                val notificationData = GsonHelper.instance.getGson()
                    .fromJson(item.data, NotificationFromServiceData::class.java)
                // These defaults hold whenever the data is null or the type does not set its own
                // values: ic_notification_order on colorPrimary. For example, PROCESS_ORDER keeps
                // both defaults.
                var iconDrawable = R.drawable.ic_notification_order
                var backgroundTint = R.color.colorPrimary
                // Gson returns null for null data. In that case no type handling runs, and only
                // the time and the default icon and tint are applied.
                if (notificationData != null) {
                    // A missing cashier name or reference number becomes an empty string in the
                    // formatted text.
                    val cashierName = notificationData.cashierName ?: ""
                    val refNo = notificationData.refNo ?: ""
                    // The amount is formatted once here and shared by the new, process and reject
                    // message formats.
                    val totalAmount = NumberFormatter.formatAmount(notificationData.totalAmount)
                    // The branch name is what the process and reject messages show as the address.
                    val shippingAddress = notificationData.branchName
                    when (OrderSourceType.fromValue(item.notificationType)) {
                        OrderSourceType.NEW_ORDER -> {
                            // This when is an expression with no else, so its three branches cover
                            // every value SalesSource.fromValue can return. Each branch sets the
                            // icon and yields the message.
                            val newOrderFormatStr = when (SalesSource.fromValue(notificationData.orderSourceInfo)) {
                                SalesSource.MOBILE -> {
                                    iconDrawable = R.drawable.ic_notification_order
                                    ResourceUtils.getFormattedString(R.string.noti_format_new_order_consultant, refNo, totalAmount)

                                }
                                SalesSource.WEBSITE -> {
                                    iconDrawable = R.drawable.ic_order_from_website_white
                                    ResourceUtils.getFormattedString(R.string.noti_format_new_order_website, refNo, totalAmount)
                                }
                                SalesSource.OCM -> {
                                    iconDrawable = R.drawable.ic_ocm_white
                                    // A channelID that is null or not an integer becomes -1 before
                                    // the lookup. For example, "7" gives 7 and "abc" gives -1. The
                                    // lookup result is the fourth format argument.
                                    ResourceUtils.getFormattedString(R.string.noti_format_new_order_OCM, refNo, totalAmount, OrderChannel.fromValue(notificationData.channelID?.toIntOrNull() ?: -1))
                                }
                            }
                            itemView.findViewById<TextView>(ViewIds.tvSubContent).apply {
                                ViewUtils.setHtmlText(this, newOrderFormatStr)
                            }
                        }

                        OrderSourceType.PROCESS_ORDER -> {
                            itemView.findViewById<TextView>(ViewIds.tvSubContent).apply {
                                // Nếu có shippingAddress thì set với shippingAddress
                                ViewUtils.setHtmlText(
                                    this,
                                    shippingAddress?.let {
                                        // A non-null branch name selects the four-argument format,
                                        // even when the name is empty. Only a null name falls back
                                        // to process_order_no_address with cashierName, refNo and
                                        // totalAmount.
                                        ResourceUtils.getFormattedString(
                                            R.string.process_order,
                                            cashierName,
                                            refNo,
                                            totalAmount,
                                            shippingAddress
                                        )
                                    }
                                        ?: ResourceUtils.getFormattedString(
                                            R.string.process_order_no_address,
                                            cashierName,
                                            refNo,
                                            totalAmount
                                        )
                                )
                            }
                        }
                        // The same address rule as the process case applies here, using the reject
                        // formats; the icon and tint stay at their defaults.
                        OrderSourceType.REJECT_ORDER -> {
                            itemView.findViewById<TextView>(ViewIds.tvSubContent).apply {
                                // Nếu có shippingAddress thì set với shippingAddress
                                ViewUtils.setHtmlText(
                                    this,
                                    shippingAddress?.let {
                                        ResourceUtils.getFormattedString(
                                            R.string.reject_order,
                                            cashierName,
                                            refNo,
                                            totalAmount,
                                            shippingAddress
                                        )
                                    }
                                        ?: ResourceUtils.getFormattedString(
                                            R.string.reject_order_no_address,
                                            cashierName,
                                            refNo,
                                            totalAmount
                                        )
                                )
                            }
                        }
                        // This is the only case that changes the tint. The tint follows the new
                        // payment status, and the message shows both the old and new status
                        // titles.
                        OrderSourceType.UPDATE_PAYMENT_STATUS -> {
                            val oldPaymentStatus = InvoiceStatus.fromValue(notificationData.oldPaymentStatus)
                            val paymentStatus = InvoiceStatus.fromValue(notificationData.paymentStatus)
                            iconDrawable = R.drawable.ic_order_notification
                            backgroundTint = paymentStatus.getBackgroundResourceNotification()
                            itemView.findViewById<TextView>(ViewIds.tvSubContent).apply {
                                ViewUtils.setHtmlText(
                                    this,
                                    ResourceUtils.getFormattedString(
                                        R.string.noti_format_update_order_status,
                                        refNo,
                                        oldPaymentStatus.getTitle(),
                                        paymentStatus.getTitle(),
                                        notificationData.vendorName.toString()
                                    )
                                )
                            }
                        }
                        else -> {
                            // Unhandled types hide the row, but the time, icon and tint are still
                            // set on the hidden views.
                            itemView.findViewById<LinearLayout>(ViewIds.llViewParent).apply {
                                visibility = View.GONE
                            }
                        }
                    }
                }
                itemView.findViewById<TextView>(ViewIds.tvTimePush).apply {
                    // The time comes from modifiedDate, and a null value clears the text.
                    text = item.modifiedDate?.let { DateFormatter.formatDate(it) }
                }
                // The icon and tint are applied after the type switch, so each bind sets both from
                // the chosen values and never keeps those of a previous item.
                itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                    setColorBackground(ResourceUtils.getColor(backgroundTint))
                    setImageResource(iconDrawable)
                }


            } catch (e: Exception) {
                // The error is only logged, so anything not yet set keeps the values from the
                // previous item bound to this row.
                ExceptionLogger.logException(e)
            }
        }
    }

}
