/*
 * Supplies the labels, selection state and click handling for a popup list of DeliveryRequirement
 * values. The selected row comes from the delegate's e-commerce mapping. A click sends the choice
 * through the presenter and refreshes the fragment's requireOrderItem row.
 */
package app.vendor.fee

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.ListPopup
import app.util.StringUtils
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.enums.DeliveryRequirement

/**
 * Picker de **requisito de entrega** (`orderRequirement`).
 *
 * ### [isSelected]
 * Llama `StringUtils.equalsIgnoringDiacritics(item.getTitle(), ...)` con
 * `getEcomMapping().getShippingInfoObject().getOrderRequirement()`, o con
 * `DeliveryRequirement.NONE.getTitle()` si alguno era null.
 *
 * ### [onItemClick]
 * `presenter.setDeliveryFlow(item)` + actualiza `requireOrderItem` + notifyItemChanged.
 */
internal class OrderRequirementPicker(
    private val popup: ListPopup,
    private val fragment: ShipInfoFragment,
    anchor: View
) : SpinnerAdapter.ItemCallback<DeliveryRequirement> {

    override fun getLabel(item: DeliveryRequirement): String {
        return item.title
    }

    override fun isSelected(item: DeliveryRequirement): Boolean {
        val title: String = item.title
        val shippingInfo: ShippingInfoData? = fragment.deliveryDelegate.ecomMapping?.shippingInfoObject
        // If the mapping, its shipping info or the stored requirement is null, the NONE title is
        // used, so NONE appears selected when nothing is stored.
        val orderRequirement: String = shippingInfo?.orderRequirement ?: DeliveryRequirement.NONE.title
        return StringUtils.equalsIgnoringDiacritics(title, orderRequirement)
    }

    override fun onItemClick(item: DeliveryRequirement) {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        presenter?.setDeliveryFlow(item)
        fragment.requireOrderItem.hint = item.title
        // Only the requireOrderItem row is rebound. Its position is found with indexOf on itemList
        // after the new hint is set.
        fragment.adapter.notifyItemChanged(fragment.itemList.indexOf(fragment.requireOrderItem))
        popup.dismiss()
    }
}
