/*
 * Binds each PromotionDetail to an item_choose_promotion_detail row that shows a checked state,
 * "quantity x name" and the SKU code. Selection is kept outside the adapter: bind asks
 * selectionChecker whether the item is selected. A tap reports the item through onItemClick, so
 * the owner can change that state and rebind.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.i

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
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class PromotionDetailAdapter(
    val onItemClick: ((PromotionDetail) -> Unit)?,
    val selectionChecker: ((PromotionDetail) -> Boolean)?
) :
    BaseRecyclerAdapter<PromotionDetail, PromotionDetailAdapter.PromotionDetailViewHolder>() {
    override fun bindViewHolder(holder: PromotionDetailViewHolder, item: PromotionDetail) {
        holder.bind(item)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        group: ViewGroup
    ): PromotionDetailViewHolder {
        return PromotionDetailViewHolder(
            inflater.inflate(
                R.layout.item_choose_promotion_detail,
                group,
                false
            )
        )
    }

    inner class PromotionDetailViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the last bound item, so the listener set in init reports the current item after
         * recycling.
         */
        private var promotionDetail: PromotionDetail? = null

        init {
            itemView.setOnClickListener {
                try {
                    promotionDetail?.let { onItemClick?.invoke(it) }
                    ViewUtils.disableForDelay(it)
                } catch (ex: Exception) {
                    ex.logException()
                }
            }
        }

        fun bind(promotionDetail: PromotionDetail) {
            try {
                this.promotionDetail = promotionDetail
                // A null checker, or one that returns false, leaves the row unselected.
                val isSelected = selectionChecker?.invoke(promotionDetail) == true
                // The check is shown through the view's selected state rather than by swapping the
                // image resource.
                itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck).isSelected = isSelected
                // A null quantity prints "0", and a null name prints nothing after the "x".
                itemView.findViewById<TextView>(ViewIds.tvItemName).text =
                    "${promotionDetail.quantity?.let { NumberFormatter.formatTrimmed(it) } ?: "0"} x ${promotionDetail.inventoryItemName ?: ""}"
                itemView.findViewById<TextView>(ViewIds.tvItemCode).text =
                    promotionDetail.skuCode
            } catch (ex: Exception) {
                ex.logException()
            }
        }
    }
}
