/*
 * Sets up branch info rows of an invoice preview. createViewHolder inflates
 * item_preview_branch_info, and bindViewHolder passes each ShopHeaderItem to the holder's bind,
 * logging any exception through ExceptionLogger.
 */
package app.invoice.preview.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.printer.entities.item.ShopHeaderItem

class BranchInfoAdapter : BaseRecyclerAdapter<ShopHeaderItem, BranchInfoAdapter.BranchInfoHolder>() {
    inner class BranchInfoHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: ShopHeaderItem) {

        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): BranchInfoHolder {
        // The row is inflated without being attached to the parent, because RecyclerView adds it
        // to the list itself.
        val view = inflater.inflate(R.layout.item_preview_branch_info, group, false)
        return BranchInfoHolder(view)
    }

    override fun bindViewHolder(holder: BranchInfoHolder, item: ShopHeaderItem) {
        try {
            holder.bind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
