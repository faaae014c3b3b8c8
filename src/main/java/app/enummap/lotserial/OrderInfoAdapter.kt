/*
 * Shows one title and value pair of general order information per item. The item type is
 * SAOrderDetailInfoObject, and each row writes its title and value into two text views on bind.
 */
package app.enummap.lotserial

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.other.SAOrderDetailInfoObject

/**
 * Adapter hiển thị thông tin chung của đơn hàng.
 */
class OrderInfoAdapter : BaseRecyclerAdapter<SAOrderDetailInfoObject, OrderInfoAdapter.InfoViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): InfoViewHolder {
        val view = inflater.inflate(
            R.layout.item_order_detail_from_website_info,
            parent,
            false
        )
        return InfoViewHolder(view)
    }

    override fun bindViewHolder(
        holder: InfoViewHolder,
        item: SAOrderDetailInfoObject
    ) {
        holder.bindInfo(item)
    }

    inner class InfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both fields are written on every bind, so a recycled row never keeps text from the
         * previous pair.
         */
        fun bindInfo(info: SAOrderDetailInfoObject) {
            // Hiển thị info title và value
            itemView.findViewById<TextView>(ViewIds.tvTitle).text = info.title
            itemView.findViewById<TextView>(ViewIds.tvContent).text = info.value
        }
    }
}
