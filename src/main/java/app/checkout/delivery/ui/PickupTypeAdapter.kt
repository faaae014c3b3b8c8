/*
 * Shows a pickup-or-drop-off radio choice for each row. The ShippingPlaceholder item is not read;
 * the selection comes from pickupTypeProvider. bind checks the matching radio button. On a
 * holder's first bind only, it also attaches a listener that maps the checked button back to a
 * DeliveryType and reports it through pickupTypeListener.
 */
package app.checkout.delivery.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.ViewIds
import app.vendor.fee.ShippingPlaceholder
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.BaseRecyclerAdapter
import vn.com.cyretro.mshopsalephone.enums.DeliveryType

class PickupTypeAdapter : BaseRecyclerAdapter<ShippingPlaceholder, PickupTypeAdapter.PickupTypeViewHolder>() {
    /**
     * While this is null, bind does nothing at all: no button is checked and no listener is
     * attached.
     */
    var pickupTypeProvider: (() -> DeliveryType)? = null
    var pickupTypeListener: ((DeliveryType) -> Unit)? = null

    inner class PickupTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var checkedListener: ((RadioGroup, Int) -> Unit)? = null

        fun bind(item: ShippingPlaceholder) {
            pickupTypeProvider?.let { it ->
                var current = it.invoke()
                // Any other DeliveryType leaves the group's checked state untouched.
                when (current) {
                    DeliveryType.PICK_UP -> itemView.findViewById<RadioGroup>(ViewIds.rgPickUpType).check(R.id.rbPickUp)
                    DeliveryType.DROP_OFF -> itemView.findViewById<RadioGroup>(ViewIds.rgPickUpType).check(R.id.rbDropOff)
                    else -> Unit
                }
                // On a holder's first bind the check above runs before the listener exists, so the
                // initial selection is not reported. On later binds, a changed selection fires the
                // listener.
                if (checkedListener == null) {
                    checkedListener = { _, id ->
                        try {
                            // An unrecognised id keeps the last known value, so the listener still
                            // receives a DeliveryType.
                            current = when (id) {
                                R.id.rbPickUp -> DeliveryType.PICK_UP
                                R.id.rbDropOff -> DeliveryType.DROP_OFF
                                else -> current
                            }
                            pickupTypeListener?.invoke(current)
                        } catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                    itemView.findViewById<RadioGroup>(ViewIds.rgPickUpType)
                        .setOnCheckedChangeListener(checkedListener?.let { listener -> PickupCheckedChangeListener(listener) })
                }
            }
        }
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): PickupTypeViewHolder {
        val view = inflater.inflate(R.layout.item_choose_pickup_type, parent, false)
        return PickupTypeViewHolder(view)
    }

    override fun bindViewHolder(holder: PickupTypeViewHolder, item: ShippingPlaceholder) {
        try {
            holder.bind(item)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
