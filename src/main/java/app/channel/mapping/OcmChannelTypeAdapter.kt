/*
 * Shows each OCMChannelTypeWrapper as a list row with a channel icon, a channel label and an
 * unread-order badge, and reports row taps to an optional listener by adapter position.
 * BaseRecyclerAdapter calls createViewHolder to inflate a row and bindViewHolder for each item.
 * Each holder wires its click handler once, at creation, and bind refreshes the views for
 * whichever item the holder currently shows. Exceptions from binding or from the listener are
 * logged, not rethrown.
 */
package app.channel.mapping

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.OCMChannelTypeWrapper
import vn.com.cyretro.mshopsalephone.enums.OrderChannel
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * listener may be null, in which case a tap only triggers the temporary disable of the clicked
 * view.
 */
class OcmChannelTypeAdapter(val listener: OnItemClickListener?) : BaseRecyclerAdapter<OCMChannelTypeWrapper, OcmChannelTypeAdapter.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(adapterPosition: Int)
    }

    /**
     * A failing bind is logged and the row keeps whatever views it already had.
     */
    override fun bindViewHolder(holder: ViewHolder, item: OCMChannelTypeWrapper) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = inflater.inflate(R.layout.item_order_type_from_ocm, parent, false)
        return ViewHolder(view)
    }

    /**
     * Inner so the click handler can read the adapter's listener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Set once per holder rather than in bind, so recycled holders reuse the handler; the
            // position is read at tap time, so it matches the item currently bound.
            itemView.findViewById<ConstraintLayout>(ViewIds.container).setOnClickListener {
                try {
                    // The inner try lets disableForDelay still run when the listener throws; the
                    // outer catch covers the disable call itself.
                    try {
                        // adapterPosition can be RecyclerView.NO_POSITION (-1) during a layout
                        // change and is passed on as is.
                        listener?.onItemClick(adapterPosition)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        fun bind(item: OCMChannelTypeWrapper) {
            // A count of 3 shows the badge with "3"; zero or a negative count hides it.
            if (item.unreadOrderCount > 0) {
                itemView.findViewById<TextView>(ViewIds.tvNotify).apply {
                    visibility = View.VISIBLE
                    text = item.unreadOrderCount.toString()
                }
            } else {
                // Hiding explicitly matters because a recycled holder may still show the badge of
                // an earlier item.
                itemView.findViewById<TextView>(ViewIds.tvNotify).apply {
                    visibility = View.GONE
                }
            }
            // Only these five channels set an icon and label; any other value falls to else and
            // leaves both views as they were.
            when (item.ocmChannelType) {
                OrderChannel.FACEBOOK -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon)
                            .setImageResource(R.drawable.ic_facebook)
                    itemView.findViewById<TextView>(ViewIds.tvName)
                            .text = AppResourceManager.getInstance().getString(R.string.order_ocm_label_facebook)
                }
                OrderChannel.SHOPEE -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon)
                            .setImageResource(R.drawable.ic_shopee)
                    itemView.findViewById<TextView>(ViewIds.tvName)
                            .text = AppResourceManager.getInstance().getString(R.string.order_ocm_label_shopee)
                }
                OrderChannel.LAZADA -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon)
                            .setImageResource(R.drawable.ic_lazada)
                    itemView.findViewById<TextView>(ViewIds.tvName)
                            .text = AppResourceManager.getInstance().getString(R.string.order_ocm_label_lazada)
                }
                OrderChannel.ZALO -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon)
                            .setImageResource(R.drawable.ic_zalo)
                    itemView.findViewById<TextView>(ViewIds.tvName)
                            .text = AppResourceManager.getInstance().getString(R.string.order_ocm_label_zalo)
                }
                OrderChannel.SENDO -> {
                    itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon)
                            .setImageResource(R.drawable.ic_sendo)
                    itemView.findViewById<TextView>(ViewIds.tvName)
                            .text = AppResourceManager.getInstance().getString(R.string.order_ocm_label_sendo)
                }
                else -> Unit
            }
        }
    }
}
