/*
 * Lists shipping partner Vendors by name, marking connected ones with an icon and the selected one
 * with a tick. Selection lives outside the adapter: ShipPartnerListener answers isSelected during
 * binding and receives taps. So after a selection changes, the tick only moves when rows are bound
 * again.
 */
package app.checkout.delivery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import android.widget.TextView

class ShipPartnerAdapter :
    BaseRecyclerAdapter<Vendor, ShipPartnerAdapter.ShipPartnerViewHolder>() {

    var listener: ShipPartnerListener? = null

    override fun bindViewHolder(holder: ShipPartnerViewHolder, partner: Vendor) {
        try {
            holder.bindVendor(partner)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShipPartnerViewHolder {
        val view = inflater.inflate(R.layout.item_ship_partner, parent, false)
        return ShipPartnerViewHolder(view)
    }

    inner class ShipPartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set on each bind. It is null until the first bind, and a tap before then does nothing.
         */
        private var vendor: Vendor? = null

        init {
            // One click listener per created view. It reads vendor at tap time, so a recycled row
            // reports the vendor it now shows.
            itemView.setOnClickListener {
                try {
                    vendor?.let { listener?.onVendorClick(it) }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }

        fun bindVendor(partner: Vendor) {
            vendor = partner
            with(itemView) {
                findViewById<TextView>(ViewIds.tvContent).text = partner.vendorName
                findViewById<AppCompatImageView>(ViewIds.ivConnected).visibility =
                    if (partner.isConnected) View.VISIBLE else View.GONE
                // With no listener set, the comparison is false and the tick stays hidden.
                findViewById<AppCompatImageView>(ViewIds.imgTick).visibility =
                    if (listener?.isSelected(partner) == true) View.VISIBLE else View.GONE
            }
        }
    }

    interface ShipPartnerListener {
        fun onVendorClick(vendor: Vendor)
        fun isSelected(vendor: Vendor): Boolean
    }
}
