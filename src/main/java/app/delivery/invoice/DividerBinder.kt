/*
 * Supplies the divider rows of the delivery detail list by inflating a fixed divider layout.
 * Neither the adapter nor its holder reads the DeliveryItem it is given, so every divider looks
 * the same.
 */
package app.delivery.invoice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.delivery.invoicedetail.DeliveryItem
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter

class DividerBinder : BaseRecyclerAdapter<DeliveryItem, DividerBinder.DividerHolder>() {
    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): DividerHolder {
        val view =
            layoutInflater.inflate(
                R.layout.item_order_detail_from_website_divider,
                parent,
                false,
            )
        return DividerHolder(view)
    }

    override fun bindViewHolder(
        holder: DividerHolder,
        item: DeliveryItem,
    ) {
        holder.bind()
    }

    inner class DividerHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Left empty because the divider layout has no data-driven views, so binding it changes
         * nothing.
         */
        fun bind() {
        }
    }
}
