/*
 * Binds each UnitConvert to an item_change_unit row showing its name and a check mark. Both the
 * selection state and the click handling come from the owner. filterPredicate decides at bind time
 * whether a row is checked, and onItemClick receives the unit that the tapped row last bound.
 */
package app.unit.change.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.ExceptionLogger
import kotlinx.android.synthetic.main.item_change_unit.view.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert

class UnitAdapter(
    val filterPredicate: (UnitConvert) -> Boolean,
    val onItemClick: (UnitConvert) -> Unit,
) : BaseRecyclerAdapter<UnitConvert, UnitAdapter.UnitViewHolder>() {

    override fun bindViewHolder(holder: UnitViewHolder, item: UnitConvert) {
        try {
            // A failure while binding one row is logged instead of propagating out of the bind.
            holder.onBind(item)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): UnitViewHolder {
        return UnitViewHolder(
            inflater.inflate(
                R.layout.item_change_unit,
                parent,
                false
            )
        )
    }

    inner class UnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reset on each bind because holders are recycled across items; it is null until the first
         * bind, so a click before then does nothing.
         */
        private var unit: UnitConvert? = null

        init {
            itemView.setOnClickListener {
                unit?.let {
                    onItemClick.invoke(it)
                }
            }
        }

        fun onBind(unitConvert: UnitConvert) {
            unit = unitConvert
            itemView.tvName.text = unitConvert.unitName
            // The check reflects the predicate only at bind time, so the owner must rebind rows
            // after the selection changes.
            itemView.imgCheck.isSelected = filterPredicate.invoke(unitConvert)

        }
    }
}
