/*
 * Recycler adapter that shows each ExtraServicesHolder as one chip-text row and relays that row's
 * delete and info events to the two adapter properties. Each view holder wires its
 * ChipTextExtraService once, when it is created, with lambdas that read the properties only when
 * an event fires. Callers may therefore assign the properties after the holders exist. Binding
 * passes the holder's extraServices list to the chip view, and any exception is logged and
 * swallowed.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.vendor.fee.ExtraServicesHolder
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

class ChipAdapter : BaseRecyclerAdapter<ExtraServicesHolder, ChipAdapter.ChipViewHolder>() {

    /**
     * The defaults are no-op objects, so an event that fires before assignment does nothing.
     */
    var onDeleteExtraService: (ServiceExtend.ExtraService) -> Unit = EmptyDeleteAction

    var onClickShowInfo: () -> Unit = EmptyInfoAction

    override fun bindViewHolder(viewHolder: ChipViewHolder, item: ExtraServicesHolder) {
        try {
            viewHolder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, group: ViewGroup): ChipViewHolder
            = ChipViewHolder(
        inflater.inflate(R.layout.item_non_selection_chip_view, group, false)
        )

    inner class ChipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.findViewById<ChipTextExtraService>(ViewIds.nonSelectionChipView).setListeners(
                onDeleteExtraService = { onDeleteExtraService.invoke(it) },
                onClickShowInfo = { onClickShowInfo.invoke() }
            )
        }

        fun bind(item: ExtraServicesHolder) {
            try {
                itemView.findViewById<ChipTextExtraService>(ViewIds.nonSelectionChipView).setData(item.extraServices)
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
    }
}
