/*
 * Renders partner fee rows from ReadyState items. bind copies the content, enabled state and icon
 * flags onto the row, and the init block attaches click handlers once per holder. Each handler
 * reads the holder's current item and forwards it to feeClickListener, with a FieldAccessory
 * saying which of the three views was tapped. Errors in binding and in click handling are logged
 * rather than thrown to RecyclerView.
 */
package app.checkout.delivery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.vendor.fee.SyncState.ReadyState
import app.ui.selection.FieldAccessory
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils
import vn.com.cyretro.ismaclibrary.R as ColorR

class PartnerFeeAdapter : BaseRecyclerAdapter<ReadyState, PartnerFeeAdapter.PartnerFeeViewHolder>() {
    /**
     * Receives the bound item, the tapped part (VIEW, ICON_TITLE or ICON) and the tapped view;
     * taps before the first bind send nothing because item is still null.
     */
    var feeClickListener: ((ReadyState, FieldAccessory, View) -> Unit)? = null

    inner class PartnerFeeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var item: ReadyState? = null

        fun bind(item: ReadyState) {
            try {
                this.item = item
                // Disabled rows get the gray background and enabled rows get white.
                itemView.setBackgroundColor(ResourceUtils.getColor(if (item.isEnabled) ColorR.color.white else R.color.colorGrayCommon))
                itemView.findViewById<TextView>(ViewIds.tvContent).text = item.content
                // A disabled TextView does not perform clicks, so the VIEW callback fires only for
                // enabled items.
                itemView.findViewById<TextView>(ViewIds.tvContent).isEnabled = item.isEnabled
                // GONE removes the icon from the layout, so a hidden icon cannot be tapped and
                // never reports ICON_TITLE.
                itemView.findViewById<AppCompatImageView>(ViewIds.ivIconTitle).visibility = if (item.isIconVisible) View.VISIBLE else View.GONE
                // Only the enabled flag changes here; the calculator icon stays visible either
                // way.
                itemView.findViewById<AppCompatImageView>(ViewIds.ivCalculator).isEnabled = item.isCalculatorEnabled
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }

        init {
            itemView.findViewById<TextView>(ViewIds.tvContent).setOnClickListener { clickedView ->
                try {
                    item?.also { feeClickListener?.invoke(it, FieldAccessory.VIEW, clickedView) }

                    ViewUtils.disableForDelay(clickedView)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            itemView.findViewById<AppCompatImageView>(ViewIds.ivIconTitle).setOnClickListener { clickedView ->
                try {
                    item?.also { feeClickListener?.invoke(it, FieldAccessory.ICON_TITLE, clickedView) }

                    ViewUtils.disableForDelay(clickedView)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
            // The calculator icon reports ICON, the same accessory the amount adapter uses for its
            // insurance row.
            itemView.findViewById<AppCompatImageView>(ViewIds.ivCalculator).setOnClickListener { clickedView ->
                try {
                    item?.also { feeClickListener?.invoke(it, FieldAccessory.ICON, clickedView) }

                    ViewUtils.disableForDelay(clickedView)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PartnerFeeViewHolder {
        val view = inflater.inflate(R.layout.view_item_partner_fee, parent, false)
        return PartnerFeeViewHolder(view)
    }

    override fun bindViewHolder(holder: PartnerFeeViewHolder, item: ReadyState) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
