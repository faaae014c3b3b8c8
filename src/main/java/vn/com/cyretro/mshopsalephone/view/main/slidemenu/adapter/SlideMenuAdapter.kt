/*
 * Shows slide-menu entries in a RecyclerView, one row per entry with an icon, a localized title
 * and a notification badge. The adapter inflates item_slide_menu for each holder and hands each
 * item to the holder's bind, which stores the item and fills the row. The click callback is given
 * at construction and read only when a row is tapped, so each holder forwards whichever item it
 * was bound to last.
 */
package vn.com.cyretro.mshopsalephone.view.main.slidemenu.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.resources.AppResourceManager
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuItem as SlideMenuType

class SlideMenuAdapter() :
    BaseRecyclerAdapter<SlideMenuAdapter.SlideMenuItem, SlideMenuAdapter.SlideMenuViewHolder>() {

    /**
     * Can only be set inside the class, so the secondary constructor is the only way to supply it;
     * an adapter built with the no-argument constructor never reports clicks.
     */
    var onItemClickListener: ((SlideMenuItem) -> Unit)? = null
        private set

    constructor(onItemClickListener: ((SlideMenuItem) -> Unit)?) : this() {
        this.onItemClickListener = onItemClickListener
    }

    override fun bindViewHolder(holder: SlideMenuViewHolder, item: SlideMenuItem) {
        holder.bind(item)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): SlideMenuViewHolder {
        val view = inflater.inflate(R.layout.item_slide_menu, parent, false)
        return SlideMenuViewHolder(view)
    }

    /**
     * notificationCount is mutable, but the badge only shows a new value once the row is bound
     * again.
     */
    data class SlideMenuItem(
        val type: SlideMenuType,
        var notificationCount: Int = 0,
    )

    /**
     * Inner so the click handler can reach the adapter's onItemClickListener.
     */
    inner class SlideMenuViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var item: SlideMenuItem? = null

        /**
         * The listener is attached once per view, but holders are reused across positions, so it
         * reads item at click time rather than capturing one.
         */
        init {
            view.setOnClickListener {
                // A tap before the first bind finds item null and is ignored.
                item?.let {
                    onItemClickListener?.invoke(it)
                }
            }
        }

        fun bind(item: SlideMenuItem) {
            this.item = item
            val ivIcon = itemView.findViewById<AppCompatImageView>(ViewIds.ivIcon)
            ivIcon.setImageResource(item.type.icon)
            val tvName = itemView.findViewById<TextView>(ViewIds.tvName)
            tvName.text = item.type.getLocalizedTitle()
            val tvNotify = itemView.findViewById<TextView>(ViewIds.tvNotify)
            // The badge is hidden for zero or negative counts.
            tvNotify.visibility = if (item.notificationCount > 0) View.VISIBLE else View.GONE
            // Counts above 99 use the common_more_than_99 string: 100 shows that string, 99 shows
            // "99", and 0 writes "0" into the hidden badge.
            itemView.findViewById<TextView>(ViewIds.tvNotify).text = when {
                item.notificationCount > 99 -> ResourceUtils.getString(R.string.common_more_than_99)
                else -> "${item.notificationCount}"
            }
        }

        /**
         * Resolves the menu type's title resource through AppResourceManager rather than the row's
         * context.
         */
        private fun SlideMenuType.getLocalizedTitle(): String {
            return AppResourceManager.getInstance().getString(this.title)
        }

    }
}
