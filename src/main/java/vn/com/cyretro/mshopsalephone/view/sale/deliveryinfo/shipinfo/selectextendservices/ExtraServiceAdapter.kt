/*
 * Recycler adapter for selectable extra services, where each row shows a check icon, a title and a
 * description. Tapping the row or the icon reports the bound service and its adapter position to
 * onItemCheck. The adapter itself never changes the selection. The callback must update the item
 * and notify the adapter so that bind redraws the icon's selected state.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

class ExtraServiceAdapter(
    val onItemCheck: (ServiceExtend.ExtraService, Int) -> Unit
) : BaseRecyclerAdapter<ServiceExtend.ExtraService, ExtraServiceAdapter.ExtraServiceViewHolder>() {

    override fun bindViewHolder(viewHolder: ExtraServiceViewHolder, item: ServiceExtend.ExtraService) {
        try {
            viewHolder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): ExtraServiceViewHolder
            = ExtraServiceViewHolder(
        inflater.inflate(R.layout.item_extra_service, group, false)
        )

    inner class ExtraServiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Set only by bind, so it stays null until the first bind, and a click before then is
        // ignored.
        var extraService: ServiceExtend.ExtraService? = null
            private set

        init {
            // Row clicks are forwarded to the check icon, so both paths go through the icon
            // listener below.
            itemView.setOnClickListener(
                CheckIconClickDelegate(itemView)
            )
            itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck).setOnClickListener {
                val extraService = this.extraService
                if (extraService != null) {
                    // adapterPosition is read at click time, so it reflects any moves since
                    // binding. It is NO_POSITION (-1) while the item is being removed.
                    onItemCheck(extraService, adapterPosition)
                }
            }
        }

        fun bind(extraService: ServiceExtend.ExtraService) {
            this.extraService = extraService

            itemView.findViewById<AppCompatImageView>(ViewIds.ivCheck).isSelected = extraService.isSelected
            itemView.findViewById<TextView>(ViewIds.tvTitle).text = extraService.name
            itemView.findViewById<TextView>(ViewIds.tvDescription).text = extraService.description
        }
    }
}
