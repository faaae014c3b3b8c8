/*
 * Shows one row per branch stock entry with its stock name, stock code and converted quantity.
 * BaseRecyclerAdapter inflates the row through createViewHolder and binds it through
 * bindViewHolder, which passes the model to the holder.
 */
package app.stock.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.StockDetailInOtherBranch

class StockDetailAdapter : BaseRecyclerAdapter<StockDetailInOtherBranch, StockDetailAdapter.StockDetailViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailViewHolder {
        val view = inflater.inflate(R.layout.item_in_stock_detail, parent, false)
        return StockDetailViewHolder(view)
    }

    override fun bindViewHolder(holder: StockDetailViewHolder, item: StockDetailInOtherBranch) {
        holder.bind(item)
    }

    inner class StockDetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(model: StockDetailInOtherBranch) {
            try {
                itemView.findViewById<TextView>(ViewIds.tvStockName).text = model.stockName
                itemView.findViewById<TextView>(ViewIds.tvStockCode).text = model.stockCode
                // When quantityAfterConvert is null, the text is set to null and the TextView
                // shows nothing; otherwise the number goes through NumberFormatter.formatTrimmed.
                itemView.findViewById<TextView>(ViewIds.tvQuantity).text = model.quantityAfterConvert?.let { NumberFormatter.formatTrimmed(it) }
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
