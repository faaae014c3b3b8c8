/*
 * Lists the components of a combo, one row per ItemInCombo from item_combo_component, showing only
 * the inventory item name.
 */
package app.adapter.inventory

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.ItemInCombo

class ComboComponentAdapter : BaseRecyclerAdapter<ItemInCombo, ComboComponentAdapter.ComboComponentHolder>() {

    override fun bindViewHolder(
        holder: ComboComponentHolder,
        model: ItemInCombo
    ) {
        holder.bindCombo(model)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ComboComponentHolder {
        val view = inflater.inflate(R.layout.item_combo_component, parent, false)
        return ComboComponentHolder(view)
    }

    inner class ComboComponentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Accepts null: the name text is then set to null, which leaves the TextView empty. A
         * failed view lookup is logged, not thrown.
         */
        fun bindCombo(component: ItemInCombo?) {
            try {
                itemView.findViewById<TextView>(ViewIds.tvComponentName)
                    .text = component?.inventoryItemName
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
