package app.vendor.fee

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.ListPopup
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift

/**
 * Picker de **turno de recogida** (`orderPickWorkShift`).
 *
 * ### [isSelected]
 * Compara contra el turno resuelto desde `shippingInfo.getOrderPickWorkShift()` del `ecomMapping`.
 *
 * ### [onItemClick]
 * Llama a `presenter.setPaymentType(item)`, refleja el nuevo título en `workShiftItem`
 * y notifica al adapter en la posición del ítem.
 */

internal class WorkShiftPicker(
    private val popup: ListPopup,
    private val fragment: ShipInfoFragment,
    anchor: View
) : SpinnerAdapter.ItemCallback<DeliveryPickupShift> {

    override fun getLabel(item: DeliveryPickupShift): String {
        return item.title
    }

    override fun isSelected(item: DeliveryPickupShift): Boolean {
        val shippingInfo: ShippingInfoData? = fragment.deliveryDelegate.ecomMapping?.shippingInfoObject
        // The stored shift is a nullable Int code, which is mapped back through fromCode before it
        // is compared with the enum item.
        val code: Int? = shippingInfo?.orderPickWorkShift
        return item == DeliveryPickupShift.fromCode(code)
    }

    override fun onItemClick(item: DeliveryPickupShift) {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        presenter?.setPaymentType(item)
        // The title is set before the refresh so the redrawn row shows it.
        fragment.workShiftItem.hint = item.title
        // Only the work shift row is redrawn. Its position comes from itemList, so the row must be
        // in that list for the refresh to reach it.
        fragment.adapter.notifyItemChanged(fragment.itemList.indexOf(fragment.workShiftItem))
        popup.dismiss()
    }
}
