/*
 * Fills each row of a RecyclerView list of Notification items. The item's notification type
 * decides the icon, the colour of its circular background and whether the title shows, and types
 * the code does not handle hide the whole row. BaseRecyclerAdapter calls createViewHolder to
 * inflate item_notification, then bindViewHolder, which hands the item to the holder's bind. The
 * holder keeps the last bound item, so a row tap passes that item and the row's current adapter
 * position to the optional listener given to the constructor.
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
import app.util.ResourceUtils

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.BackgroundCircleImageView
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Notification
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.OrderSourceType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * The click listener is nullable; when it is null, tapping a row does nothing.
 */
class NotificationAdapter(val itemClickListener: ((Notification, Int) -> Unit)?) :
    BaseRecyclerAdapter<Notification, NotificationAdapter.NotificationViewHolder>() {
    override fun bindViewHolder(viewHolder: NotificationViewHolder, item: Notification) {
        viewHolder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): NotificationViewHolder {
        // attachToRoot is false, so the RecyclerView adds the row to the parent rather than the
        // inflater doing it.
        return NotificationViewHolder(inflater.inflate(R.layout.item_notification, parent, false))
    }

    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This stays null until the first bind, so the null check in the click handler ignores a
         * tap made before any bind.
         */
        private var notification : Notification? = null
        init {
            itemView.setOnClickListener {
                // adapterPosition is read when the row is tapped, not when it is bound, so it
                // reflects any moves since binding. It can be RecyclerView.NO_POSITION while the
                // row is being removed.
                notification?.let { itemClickListener?.invoke(it, adapterPosition) }
            }
        }

        /**
         * Holders are reused for different items, so every branch must set each view state it
         * depends on. The title text, sub-content, read state and time are set after the type
         * switch for all types. Any exception is caught and logged, and the row keeps whatever had
         * been set before the failure.
         */
        fun bind(item: Notification) {
            try {
                this.notification = item
                // Visibility is reset first because the else branch below hides a holder bound to
                // an unhandled type. Without this reset, a reused holder would stay hidden.
                itemView.findViewById<LinearLayout>(ViewIds.llViewParent).visibility = View.VISIBLE
                // The type chooses only the icon, its tint and whether the title is visible. Every
                // order type hides the title, while MSHOP and ISMAC show it.
                when (OrderSourceType.fromValue(item.notificationType)) {
                    OrderSourceType.LIST_ORDER -> {
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            // The tint follows the order's invoice status. An orderStatus that
                            // InvoiceStatus.fromValue does not match falls back to
                            // InvoiceStatus.ALL.
                            setColorBackground(ResourceUtils.getColor((InvoiceStatus.fromValue(item.orderStatus) ?: InvoiceStatus.ALL).getBackgroundResourceNotification()))
                        }
                        itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                            visibility = View.GONE
                        }
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setImageResource(R.drawable.ic_notification_order)
                        }
                    }

                    OrderSourceType.ORDER -> {
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setColorBackground(ResourceUtils.getColor((InvoiceStatus.fromValue(item.orderStatus) ?: InvoiceStatus.ALL).getBackgroundResourceNotification()))
                        }
                        itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                            visibility = View.GONE
                        }
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setImageResource(R.drawable.ic_notification_order)
                        }
                    }
                    // Web orders, whether single or a list, share the website icon and use the
                    // same status tint.
                    OrderSourceType.ORDER_FROM_WEB -> {
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setColorBackground(ResourceUtils.getColor((InvoiceStatus.fromValue(item.orderStatus) ?: InvoiceStatus.ALL).getBackgroundResourceNotification()))
                        }
                        itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                            visibility = View.GONE
                        }
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setImageResource(R.drawable.ic_order_from_website_white)
                        }
                    }
                    OrderSourceType.LIST_ORDER_FROM_WEB -> {
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setColorBackground(ResourceUtils.getColor((InvoiceStatus.fromValue(item.orderStatus) ?: InvoiceStatus.ALL).getBackgroundResourceNotification()))
                        }
                        itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                            visibility = View.GONE
                        }
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setImageResource(R.drawable.ic_order_from_website_white)
                        }
                    }

                    // OCM orders, whether single or a list, use the OCM icon and the same status
                    // tint.
                    OrderSourceType.ORDER_FROM_OCM -> {
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setColorBackground(ResourceUtils.getColor((InvoiceStatus.fromValue(item.orderStatus) ?: InvoiceStatus.ALL).getBackgroundResourceNotification()))
                        }
                        itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                            visibility = View.GONE
                        }
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setImageResource(R.drawable.ic_ocm_white)
                        }
                    }

                    OrderSourceType.LIST_ORDER_FROM_OCM -> {
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setColorBackground(ResourceUtils.getColor((InvoiceStatus.fromValue(item.orderStatus) ?: InvoiceStatus.ALL).getBackgroundResourceNotification()))
                        }
                        itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                            visibility = View.GONE
                        }
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setImageResource(R.drawable.ic_ocm_white)
                        }

                    }

                    // Delivery orders use their own order icon with the same status tint.
                    OrderSourceType.ORDER_DELIVERY -> {
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setColorBackground(ResourceUtils.getColor((InvoiceStatus.fromValue(item.orderStatus) ?: InvoiceStatus.ALL).getBackgroundResourceNotification()))
                        }
                        itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                            visibility = View.GONE
                        }
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setImageResource(R.drawable.ic_order_notification)
                        }
                    }
                    // These types use a fixed colorPrimary background, and they are the only types
                    // that make the title visible.
                    OrderSourceType.MSHOP, OrderSourceType.ISMAC -> {
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setColorBackground(ResourceUtils.getColor(R.color.colorPrimary))
                        }
                        itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                            visibility = View.VISIBLE
                        }
                        itemView.findViewById<BackgroundCircleImageView>(ViewIds.ivNotification).apply {
                            setImageResource(R.drawable.ic_ismac_notification)
                        }
                    }

                    else -> {
                        // Types without a branch hide the row. The rest of bind still runs and
                        // fills the hidden views, and the visibility reset at the start of bind
                        // shows the row again on its next bind.
                        itemView.findViewById<LinearLayout>(ViewIds.llViewParent).apply {
                            visibility = View.GONE
                        }
                    }
                }
                // The title text is set for every type, even though the order types keep it
                // hidden.
                itemView.findViewById<TextView>(ViewIds.tvTitle).apply {
                    text = item.title
                }

                itemView.findViewById<TextView>(ViewIds.tvSubContent).apply {
                    // subContent is rendered as HTML through ViewUtils, not set as plain text.
                    ViewUtils.setHtmlText(this, item.subContent)
                }

                itemView.findViewById<LinearLayout>(ViewIds.llViewParent).apply {
                    // Unread items are marked selected and read ones unselected. This runs on each
                    // bind, so a reused row never keeps the previous item's state.
                    isSelected = !item.isRead
                }

                itemView.findViewById<TextView>(ViewIds.tvTimePush).apply {
                    // A null pushDate clears the time text instead of leaving the previous row's
                    // value.
                    text = item.pushDate?.let { DateFormatter.formatDate(it) }
                }

            } catch (e: Exception) {
                // Errors are logged and not rethrown, so one bad item does not stop the rest of
                // the list from binding.
                ExceptionLogger.logException(e)
            }
        }
    }

}
