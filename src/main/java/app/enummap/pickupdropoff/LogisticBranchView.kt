/*
 * Presenter contract for choosing how orders are handed to logistics. It keeps the orders, the
 * list of shipping items and the one selected, the chosen branch and pickup address, and the
 * delivery display type. It also lets the view refresh, clear or confirm the selection, toggle the
 * empty state, and read the current choice as a LogisticSelection through getFilter.
 */
package app.enummap.pickupdropoff

import app.base.mvp.Presenter
import java.util.ArrayList
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.LogisticBranchFromShopee
import vn.com.cyretro.mshopsalephone.entities.response.PickupAddressFromShopee
import vn.com.cyretro.mshopsalephone.enums.DeliveryType

interface LogisticBranchView : Presenter {

	fun hasPickup(): Boolean

	fun hasBranch(): Boolean

	fun refresh()

	fun clearSelection()

    val items: List<PickupPresenter.ShippingItem>

    val selectedItem: PickupPresenter.ShippingItem?

    fun getDisplayType(): DeliveryType

    fun showOrders(orders: ArrayList<SAOrder>)

    fun showProgress()

    fun confirmSelection()

    fun selectItem(item: PickupPresenter.ShippingItem)

    fun hideEmptyState()

    fun showEmptyState()

    fun getOrders(): ArrayList<SAOrder>

    fun getSelectedBranch(): LogisticBranchFromShopee?

    fun setSelectedBranch(branch: LogisticBranchFromShopee?)

    fun getPickupAddress(): PickupAddressFromShopee?

    fun setPickupAddress(pickupAddress: PickupAddressFromShopee?)

    fun setDisplayType(displayType: DeliveryType)

    fun getFilter(): LogisticSelection?
}
