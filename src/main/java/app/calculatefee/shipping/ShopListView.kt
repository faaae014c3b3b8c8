/*
 * Declares the callbacks a view implements to receive shop-list results, which are an error
 * message, branches, shop addresses or vendors.
 */
package app.calculatefee.shipping

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN

interface ShopListView: MvpView {
    fun showError(errorMessage: String)
    fun showBranches(branches: ArrayList<Branch>)
    fun showShopAddresses(shopAddresses: ArrayList<ShopAddressGHN>)
    fun showVendors(vendors: List<Vendor>)
}
