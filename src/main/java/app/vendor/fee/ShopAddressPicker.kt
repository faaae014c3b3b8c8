/*
 * Drives a popup list of ShopAddressGHN entries. Each row is labelled by its address, and the row
 * whose _id matches the delivery controller's shop address is marked. A click passes the address
 * to the presenter and then closes the popup.
 */
package app.vendor.fee

import android.view.View
import app.customer.info.SpinnerAdapter
import app.customer.info.ListPopup
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN

/**
 * Picker de **dirección de la tienda**.
 *
 * @param list lista de [ShopAddressGHN]
 */
internal class ShopAddressPicker(
    private val popup: ListPopup,
    private val fragment: ShipInfoFragment,
    list: List<ShopAddressGHN?>?,
    anchor: View?
) : SpinnerAdapter.ItemCallback<ShopAddressGHN> {

    override fun getLabel(item: ShopAddressGHN): String {
        return item.address ?: ""
    }

    override fun isSelected(item: ShopAddressGHN): Boolean {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        // If there is no presenter or no chosen address, an item matches only when its own _id is
        // null.
        return item._id == presenter?.getDeliveryController()?.shopAddress?._id
    }

    override fun onItemClick(item: ShopAddressGHN) {
        val presenter: ShipInfoPresenter? = fragment.getPresenter()
        presenter?.showShopAddress(item)
        popup.dismiss()
    }
}
