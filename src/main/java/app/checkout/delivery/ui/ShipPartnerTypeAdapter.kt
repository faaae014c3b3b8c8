/*
 * Shows an organization-or-personal radio choice for a ReceiverTypeHolder and writes the user's
 * pick back into that holder's type field. bind checks the button that matches item.type. Once per
 * view holder, it also attaches a listener that updates the currently bound item and then passes
 * its type to shipPartnerListener.
 */
package app.checkout.delivery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.vendor.fee.ReceiverTypeHolder
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.enums.CustomerType2

class ShipPartnerTypeAdapter : BaseRecyclerAdapter<ReceiverTypeHolder, ShipPartnerTypeAdapter.ShipPartnerTypeViewHolder>() {
    /**
     * Receives the item's type after it has been updated, so the value matches the checked button.
     */
    var shipPartnerListener: ((CustomerType2) -> Unit)? = null

    inner class ShipPartnerTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var item: ReceiverTypeHolder? = null
        private var checkedListener: ((RadioGroup, Int) -> Unit)? = null

        fun bind(item: ReceiverTypeHolder) {
            this.item = item
            // Any other type, null included, leaves the group's checked state unchanged.
            when (item.type) {
                CustomerType2.ORGANIZATION -> itemView.findViewById<RadioGroup>(ViewIds.rgShipPartner).check(R.id.rbOrganization)
                CustomerType2.PERSONAL -> itemView.findViewById<RadioGroup>(ViewIds.rgShipPartner).check(R.id.rbPersonal)
                else -> Unit
            }
            // On the first bind the listener is attached after check, so the initial choice is not
            // reported. On rebinds, check fires the listener when the button changes, which writes
            // the same type back and notifies shipPartnerListener.
            if (checkedListener == null) {
                checkedListener = { _, id ->
                    try {
                        // Reads the currently bound item, not the one from the first bind
                        this.item?.also {
                            // An unrecognised id leaves item.type as it is, but
                            // shipPartnerListener is still called with it.
                            when (id) {
                                R.id.rbOrganization -> it.type = CustomerType2.ORGANIZATION
                                R.id.rbPersonal -> it.type = CustomerType2.PERSONAL
                            }
                            shipPartnerListener?.invoke(it.type)
                        }
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
                itemView.findViewById<RadioGroup>(ViewIds.rgShipPartner)
                    .setOnCheckedChangeListener(checkedListener?.let { listener -> ShipPartnerCheckedChangeListener(listener) })
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ShipPartnerTypeViewHolder {
        val view = inflater.inflate(R.layout.item_choose_ship_partner_type, parent, false)
        return ShipPartnerTypeViewHolder(view)
    }

    override fun bindViewHolder(holder: ShipPartnerTypeViewHolder, item: ReceiverTypeHolder) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
