/*
 * Lists combo order details in a RecyclerView, one row per SAOrderDetail, and reports taps on a
 * row by its position. The base adapter creates rows through createViewHolder and binds them
 * through bindViewHolder, which passes the work to ItemHolder.bindDetail.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.quantity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail

class ComboDetailAdapter : BaseRecyclerAdapter<SAOrderDetail, ComboDetailAdapter.ItemHolder>() {

    /**
     * Receives the adapter position of the tapped row; while it is null, taps do nothing.
     */
    var onItemClick: ((Int) -> Unit)? = null

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): ItemHolder {
        val view = inflater.inflate(
            R.layout.item_combo_detail,
            group, false
        )
        return ItemHolder(view)
    }

    override fun bindViewHolder(holder: ItemHolder, current: SAOrderDetail) {
        holder.bindDetail(current)
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindDetail(component: SAOrderDetail) {
            try {
                // Fills R.string.combo_detail_name with the quantity, the unit name and the item
                // name, in that order. Each missing value becomes an empty string, and the
                // quantity goes through NumberFormatter.formatTrimmed.
                itemView.findViewById<TextView>(ViewIds.tv).text =
                    ResourceUtils.getFormattedString(
                        R.string.combo_detail_name,
                        component.quantity?.let {NumberFormatter.formatTrimmed(it)}?: "",
                        component.unitName?: "",
                        component.inventoryItemName ?: ""
                    )

                // adapterPosition is read when the tap happens, not when the row is bound, so the
                // index reflects the row's position at that moment.
                itemView.setOnClickListener {
                    onItemClick?.invoke(adapterPosition)
                }

            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
