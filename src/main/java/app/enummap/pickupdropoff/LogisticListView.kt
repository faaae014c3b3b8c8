/*
 * Callbacks through which a presenter fills the branch or pickup address lists, marks items loaded
 * or a pickup address selected, toggles the empty-branches state and closes the dialog.
 */
package app.enummap.pickupdropoff

import app.base.mvp.MvpView
import java.util.ArrayList
import vn.com.cyretro.mshopsalephone.entities.response.LogisticBranchFromShopee
import vn.com.cyretro.mshopsalephone.entities.response.PickupAddressFromShopee

interface LogisticListView: MvpView {

	fun onShippingItemsLoaded()

	fun showSelectedPickupAddress()

	fun showBranches(branches: ArrayList<LogisticBranchFromShopee>)

	fun showPickupAddresses(addresses: ArrayList<PickupAddressFromShopee>)

	fun showEmptyBranches()

	fun hideEmptyBranches()

	fun dismissDialog()

}
