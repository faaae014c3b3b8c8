package app.enummap.pickupdropoff

import app.base.mvp.Presenter
import vendor.VendorItem
import java.util.ArrayList
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.LogisticBranchFromShopee
import vn.com.cyretro.mshopsalephone.entities.response.PickupAddressFromShopee
import vn.com.cyretro.mshopsalephone.enums.DeliveryType

/**
 * Presenter contract for choosing a branch or pickup address; selections are nullable, so callers
 * must handle nothing being chosen.
 */
interface LogisticBranchView : Presenter {

	fun hasPickup(): Boolean

	fun hasBranch(): Boolean

	fun refresh()

	fun clearSelection()

    val items: List<VendorItem>

    val selectedItem: VendorItem?

    fun getDisplayType(): DeliveryType

    fun showOrders(orders: ArrayList<SAOrder>)

    fun showProgress()

    fun hideProgress()

    fun selectItem(item: VendorItem)

    fun hideEmptyState()

    fun showEmptyState()

    fun getOrders(): ArrayList<SAOrder>

    fun getSelectedBranch(): LogisticBranchFromShopee?

    fun setSelectedBranch(branch: LogisticBranchFromShopee?)

    fun getPickupAddress(): PickupAddressFromShopee?

    fun setPickupAddress(pickupAddress: PickupAddressFromShopee?)

    /**
     * Accepts null even though getDisplayType always returns a non-null DeliveryType.
     */
    fun setDisplayType(displayType: DeliveryType?)

    fun getFilter(): LogisticSelection?
}
