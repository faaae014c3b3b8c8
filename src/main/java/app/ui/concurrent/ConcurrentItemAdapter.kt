/*
 * Lists invoice detail lines, one row per wrapper, each showing the item's name and its SKU code.
 * BaseRecyclerAdapter inflates each row from item_concurrent and passes every item to bindItem.
 * The adapter keeps no state of its own, so a row shows only what the current wrapper holds.
 */
package app.ui.concurrent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class ConcurrentItemAdapter :
    BaseRecyclerAdapter<SAInvoiceDetailWrapper, ConcurrentItemAdapter.ConcurrentItemViewHolder>() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ConcurrentItemViewHolder {
        val view = inflater.inflate(R.layout.item_concurrent, parent, false)
        return ConcurrentItemViewHolder(view)
    }

    override fun bindViewHolder(holder: ConcurrentItemViewHolder, item: SAInvoiceDetailWrapper) {
        holder.bindItem(item)
    }

    inner class ConcurrentItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItem(sainvoiceDetailWrapper: SAInvoiceDetailWrapper) {
            try {
                // If a wrapper's invoiceDetail is null, this sets null text, which a TextView
                // shows as empty. The row then appears blank instead of failing.
                itemView.findViewById<TextView>(ViewIds.tvItemName).text =
                    sainvoiceDetailWrapper.invoiceDetail?.inventoryItemName
                itemView.findViewById<TextView>(ViewIds.tvSKU).text =
                    sainvoiceDetailWrapper.invoiceDetail?.sKUCode
            } catch (e: Exception) {
                // Any failure while binding, such as a view id missing from the layout, is logged
                // and dropped, so one bad row does not stop the rest of the list from binding.
                ExceptionLogger.logException(e)
            }

        }
    }
}
