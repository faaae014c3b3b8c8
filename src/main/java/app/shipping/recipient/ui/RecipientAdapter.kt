/*
 * Binds each RecipientItem to a row with a check icon and a label, and reports taps through
 * onSelectionChanged instead of changing the item. createViewHolder inflates the row layout, and
 * bindViewHolder hands each item to ItemViewHolder.bind, logging any exception rather than letting
 * it escape. The adapter never writes isSelected, so the icon changes only after the caller
 * updates the items and they are bound again.
 */
package app.shipping.recipient.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.delivery.receiver.RecipientItem
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

/**
 * Adapter RecyclerView cho mục chọn **thu hộ (COD)**
 */
class RecipientAdapter :
    BaseRecyclerAdapter<RecipientItem, RecipientAdapter.ItemViewHolder>() {

    /* ------------------------------------------------------------------ */
    /* Callback ra ngoài Activity / Fragment                               */
    /* ------------------------------------------------------------------ */
    var onSelectionChanged: ((Boolean) -> Unit)? = null   // true = checked, false = unchecked

    /* ------------------------------------------------------------------ */
    /* BaseRecyclerAdapter overrides                                       */
    /* ------------------------------------------------------------------ */
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        val view = inflater.inflate(R.layout.item_recover_cod, parent, false)
        return ItemViewHolder(view)
    }

    override fun bindViewHolder(holder: ItemViewHolder, item: RecipientItem) {
        try {
            // If bind fails, for example because a view ID is absent, the error is logged and the
            // row may be left partly bound instead of crashing the list.
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /* ------------------------------------------------------------------ */
    /* ViewHolder                                                          */
    /* ------------------------------------------------------------------ */
    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Created on the first bind of this holder and then kept. The listener reads the icon
         * state when tapped, so it stays correct after the holder is recycled for another item.
         */
        private var onItemClick: ((View) -> Unit)? = null

        @SuppressLint("SetTextI18n")
        fun bind(item: RecipientItem) {
            with(itemView) {
                findViewById<AppCompatImageView>(ViewIds.ivCheck).isSelected = item.isSelected
                // A disabled row view does not fire its click listener, so a disabled item cannot
                // be toggled from the list.
                isEnabled = !item.isDisabled

                val price = item.price
                // The amount is shown only when it is positive. A null or 0 price gives the plain
                // label, and a price of 50000 gives the label followed by the formatted amount in
                // parentheses.
                if (price != null && price > 0) {
                    findViewById<TextView>(ViewIds.tvName).text = "${ResourceUtils.getString(R.string.ship_info_label_take_cod)} (${NumberFormatter.formatAmount(price)})"
                } else {
                    findViewById<TextView>(ViewIds.tvName).text =
                        ResourceUtils.getString(R.string.ship_info_label_take_cod)
                }

                // disabled highlight
                if (item.isDisabled) {
                    setBackgroundColor(ResourceUtils.getColor(R.color.colorGrayCommon))
                } else {
                    setBackgroundColor(ResourceUtils.getColor(vn.com.cyretro.ismaclibrary.R.color.white))
                }

                // click
                if (onItemClick == null) {
                    // At tap time the listener reports the negation of the icon's current
                    // isSelected, so a selected icon sends false and an unselected one sends true.
                    onItemClick = {
                        val isChecked = findViewById<AppCompatImageView>(ViewIds.ivCheck)?.isSelected == true
                        onSelectionChanged?.invoke(!isChecked)
                    }
                    setOnClickListener { onItemClick?.invoke(it) }
                }
            }
        }
    }
}
