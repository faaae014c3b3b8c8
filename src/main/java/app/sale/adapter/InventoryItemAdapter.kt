/*
 * Shows inventory items as text rows made of the item name and a unit name, joined by " - ". The
 * base adapter inflates and binds the rows. This adapter only fills the name view and adds no
 * click handling.
 */
package app.sale.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem

class InventoryItemAdapter : BaseRecyclerAdapter<InventoryItem, InventoryItemAdapter.InventoryViewHolder>() {
    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
    ): InventoryViewHolder {
        val view = inflater.inflate(R.layout.item_select_quantity_combo, parent, false)
        return InventoryViewHolder(view)
    }

    override fun bindViewHolder(holder: InventoryViewHolder, item: InventoryItem) {
        holder.bind(item)
    }

    inner class InventoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(item: InventoryItem) {
            try {
                // This first label uses the item's own unitName and stays unless a conversion is
                // present.
                itemView.findViewById<TextView>(ViewIds.tvName).text = item.inventoryItemName + " - " +item.unitName
                val unitConvert = item.unitConvert
                // A unit conversion's unitName replaces the default. For example, name "Milk" with
                // unitName "box" and conversion unit "carton" shows "Milk - carton".
                if (unitConvert != null) {
                    itemView.findViewById<TextView>(ViewIds.tvName).text = item.inventoryItemName + " - " + unitConvert.unitName
                }
            } catch (e: Exception) {
                e.logException()
            }

        }
    }
}
