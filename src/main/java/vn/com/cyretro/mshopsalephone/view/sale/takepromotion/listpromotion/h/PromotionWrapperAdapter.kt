/*
 * Renders each PromotionWrapper as a row with a checkbox icon, the promotion name and description,
 * and, for some selected promotions, a list of gift items. BaseRecyclerAdapter calls
 * createViewHolder to inflate item_promotion and bindViewHolder to pass each item to
 * PromotionViewHolder.bind. The holder remembers the bound wrapper, so its click listener, set
 * once in init, reports the current item and position through onItemClick.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.h

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.logException
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.enums.PromotionType2
import vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.PromotionWrapper
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * onItemClick may be null; a tap then only goes through ViewUtils.disableForDelay.
 */
class PromotionWrapperAdapter(val onItemClick: ((PromotionWrapper, Int) -> Unit)?) :
    BaseRecyclerAdapter<PromotionWrapper, PromotionWrapperAdapter.PromotionViewHolder>() {
    override fun bindViewHolder(holder: PromotionViewHolder, item: PromotionWrapper) {
        holder.bind(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): PromotionViewHolder {
        return PromotionViewHolder(inflater.inflate(R.layout.item_promotion, group, false))
    }

    inner class PromotionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Null until the first bind, so a tap before then does not invoke onItemClick.
         */
        private var promotionWrapper: PromotionWrapper? = null

        init {
            itemView.setOnClickListener {
                try {
                    // adapterPosition is read at tap time, so it follows the row's current place
                    // in the list; RecyclerView reports NO_POSITION (-1) while the holder has no
                    // position.
                    promotionWrapper?.let { onItemClick?.invoke(it, adapterPosition) }
                    ViewUtils.disableForDelay(it)
                } catch (ex: Exception) {
                    ex.logException()
                }
            }
        }

        /**
         * Every view is set on every bind, because a recycled holder keeps whatever the previous
         * item left on it.
         */
        fun bind(promotionWrapper: PromotionWrapper) {
            try {
                this.promotionWrapper = promotionWrapper
                when (promotionWrapper.isSelected) {
                    true -> itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck)
                        .setImageResource(R.drawable.ic_checkbox_true)

                    else -> itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck)
                        .setImageResource(R.drawable.ic_checkbox_false)
                }

                itemView.findViewById<TextView>(ViewIds.tvName).apply {
                    text = promotionWrapper.promotion?.promotionName
                    // A null or empty name hides the view with GONE, so it takes no space in the
                    // row.
                    visibility =
                        if (!promotionWrapper.promotion?.promotionName.isNullOrEmpty()) View.VISIBLE else View.GONE
                }

                itemView.findViewById<TextView>(ViewIds.tvDescription).apply {
                    text = promotionWrapper.promotion?.description
                    visibility =
                        if (!promotionWrapper.promotion?.description.isNullOrEmpty()) View.VISIBLE else View.GONE
                }

                // Gift item lines are shown only for a selected buy-M-get-N or donate promotion
                val listPromotionDetail = promotionWrapper.details
                // A null promotion makes both type checks false, so the detail lines stay hidden.
                if (promotionWrapper.isSelected && !listPromotionDetail.isNullOrEmpty() && (promotionWrapper.promotion?.promotionType == PromotionType2.BUY_M_GET_N.value || promotionWrapper.promotion?.promotionType == PromotionType2.DONATE.value)) {
                    itemView.findViewById<TextView>(ViewIds.tvItemDetail).visibility = View.VISIBLE
                    var textDetail = ""
                    // A newline goes before every entry but the first, so two details give two
                    // lines with no trailing break. A missing quantity is formatted as 0.0 and a
                    // missing name becomes empty.
                    listPromotionDetail.indices.forEach { i ->
                        if (i > 0) textDetail += "\n"
                        textDetail =
                            "$textDetail${NumberFormatter.formatTrimmed(listPromotionDetail[i].quantity ?: 0.0)} x ${listPromotionDetail[i].inventoryItemName ?: ""}"
                    }
                    itemView.findViewById<TextView>(ViewIds.tvItemDetail).text =
                        textDetail
                } else {
                    // Hiding here clears detail lines that a recycled row may still show from an
                    // earlier selected item.
                    itemView.findViewById<TextView>(ViewIds.tvItemDetail).visibility = View.GONE
                }
            } catch (ex: Exception) {
                // Any error is only logged, which leaves the row partly bound.
                ex.logException()
            }
        }
    }
}
