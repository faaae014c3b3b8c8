/*
 * Provides a separator row between order detail sections. Its layout carries no data, so binding
 * does nothing and the bound item is never read.
 */
package app.enummap.lotserial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.delivery.invoice.detail.OrderDetailItem
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

/**
 * Adapter hiển thị dòng phân cách giữa các phần.
 */
class OrderDividerAdapter : BaseRecyclerAdapter<OrderDetailItem, OrderDividerAdapter.DividerViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DividerViewHolder {
        val view = inflater.inflate(
            R.layout.item_order_detail_from_website_divider,
            parent,
            false
        )
        return DividerViewHolder(view)
    }

    override fun bindViewHolder(
        holder: DividerViewHolder,
        item: OrderDetailItem
    ) {
        // bind exists only to match the pattern of the other holders; the item passed in is
        // unused.
        holder.bind()
    }

    inner class DividerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            // Divider không cần gán dữ liệu
        }
    }
}
