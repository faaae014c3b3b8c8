/*
 * Lists the stocks holding an inventory item, one row per InventoryItemInStock with the stock name
 * and a quantity divided by unitRatio, reusing the item_stock layout. bindViewHolder passes each
 * model to StockHolder.bindStock, which re-reads the cache flag to choose quantityOfPurchase or
 * quantity. Rows have no click handler, and the arrow image is hidden.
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
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInStock
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class StockAdapter : BaseRecyclerAdapter<InventoryItemInStock, StockAdapter.StockHolder>() {

    /**
     * Replaced by the cache flag on every bindStock, so setting it from outside has no lasting
     * effect.
     */
    var usePurchaseQuantity = false
    var unitRatio = 1.0

    override fun bindViewHolder(
        holder: StockHolder,
        model: InventoryItemInStock
    ) {
        holder.bindStock(model)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockHolder {
        val view = inflater.inflate(R.layout.item_stock, parent, false)
        return StockHolder(view)
    }

    inner class StockHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun bindQuantity(quantity: Double) {
            itemView.findViewById<TextView>(ViewIds.tvQuantity).text = NumberFormatter.formatTrimmed(quantity / unitRatio)
        }

        fun bindStock(stock: InventoryItemInStock?) {
            try {
                usePurchaseQuantity = MISACache.getInstance().isInventoryItemOrderedInStock()
                // A null stock leaves the name and quantity as the recycled view last showed them,
                // while the arrow is still hidden below.
                if (stock != null) {
                    itemView.findViewById<TextView>(ViewIds.tvName).text = stock.stockName
                    if (usePurchaseQuantity) bindQuantity(stock.quantityOfPurchase)
                    else bindQuantity(stock.quantity)
                }
                val ivArrow = itemView.findViewById<ImageView>(ViewIds.ivArrow)
                // BranchAdapter sets this same layout's arrow to VISIBLE, so hiding it here is
                // what marks stock rows as not tappable.
                ivArrow.visibility = View.GONE
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
