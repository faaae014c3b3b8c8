/*
 * Shows one row per branch holding an inventory item, with the branch name and a quantity divided
 * by unitRatio, and reports row taps to onItemClickListener. bindViewHolder hands each model to
 * BranchHolder.bindBranch, which stores it so the click handler set up in init can pass the row's
 * current branch. Which quantity field is shown follows the cache flag read at each bind.
 */
package app.adapter.inventory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInBranch
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class BranchAdapter : BaseRecyclerAdapter<InventoryItemInBranch, BranchAdapter.BranchHolder>() {

    /**
     * Overwritten from the cache on every bindBranch, so a value set from outside lasts only until
     * the next row is bound.
     */
    var usePurchaseQuantity = false
    /**
     * Divisor for every shown quantity; for example, quantity 24 with ratio 12 passes 2.0 to the
     * formatter. A ratio of 0.0 gives Infinity or NaN, not an exception.
     */
    var unitRatio = 1.0
    var onItemClickListener : ((InventoryItemInBranch)-> Unit)? = null

    override fun bindViewHolder(holder: BranchHolder, model: InventoryItemInBranch) {
        holder.bindBranch(model)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BranchHolder {
        val view = inflater.inflate(R.layout.item_stock, parent, false)
        return BranchHolder(view)
    }

    inner class BranchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var branch: InventoryItemInBranch? = null
            private set
        init {
            // Registered once per holder and reads branch at tap time, so a recycled holder
            // reports its latest model, and a holder never bound ignores taps.
            itemView.setOnClickListener {
                branch?.let {
                    onItemClickListener?.invoke(it)
                }
            }
        }
        private fun bindQuantity(quantity: Double) {
            itemView.findViewById<TextView>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(quantity / unitRatio)
        }

        fun bindBranch(model: InventoryItemInBranch) {
            // Any exception is logged and swallowed, which can leave the row's views partly
            // updated.
            try {
                this.branch = model
                usePurchaseQuantity = MISACache.getInstance().isInventoryItemOrderedInStock()
                itemView.findViewById<TextView>(ViewIds.tvName).text = model.branchName
                if (usePurchaseQuantity) bindQuantity(model.quantityOfPurchase)
                else bindQuantity(model.quantity)
                val ivArrow = itemView.findViewById<ImageView>(ViewIds.ivArrow)
                ivArrow.visibility = View.VISIBLE
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
