/*
 * Shows inventory items in stock by lot, each row with a name, an SKU and a detail line.
 * expiryMode decides whether the detail line holds the lot number with its expiry date or the
 * serials. Bind failures are logged rather than thrown.
 */
package app.sale.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemInStockByLot
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter

/**
 * Fixed for the adapter's lifetime, so every row uses the same detail format.
 */
class LotAdapter(val expiryMode: Boolean) :
    BaseRecyclerAdapter<InventoryItemInStockByLot, LotAdapter.LotViewHolder>() {

    override fun bindViewHolder(holder: LotViewHolder, item: InventoryItemInStockByLot) {
        holder.bindLot(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): LotViewHolder {
        return LotViewHolder(inflater.inflate(R.layout.item_exceed_in_stock, parent, false))
    }

    inner class LotViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindLot(lot: InventoryItemInStockByLot) {
            try {
                itemView.findViewById<TextView>(R.id.tvName).text = lot.inventoryItemName
                itemView.findViewById<TextView>(R.id.tvSKUCode).text = lot.sku
                if (expiryMode) {
                    // An empty or null lot number hides the line and clears its text. Otherwise
                    // the line shows the lot number followed by the expiry date in parentheses,
                    // formatted day/month/year.
                    if (TextUtils.isEmpty(lot.lotNo)) {
                        itemView.findViewById<TextView>(R.id.tvLotNo).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tvLotNo).text = ""
                    } else {
                        itemView.findViewById<TextView>(R.id.tvLotNo).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvLotNo).text =
                            "${lot.lotNo ?: ""} (${DateFormatter.format(
                                lot.expiryDate,
                                "dd/MM/yyyy"
                            )})"
                    }
                } else {
                    // Visibility is set explicitly because a recycled view may have been hidden by
                    // the expiry branch. Serials are shown as given, even when empty.
                    itemView.findViewById<TextView>(R.id.tvLotNo).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvLotNo).text = lot.serials
                }
            } catch (e: Exception) {
                // A failed bind is only logged, so the row can keep text from an earlier item.
                ExceptionLogger.logException(e)
            }
        }
    }
}
