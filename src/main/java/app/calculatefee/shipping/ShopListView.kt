package app.calculatefee.shipping

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN

interface ShopListView: MvpView {
    fun showError(errorMessage: String?)
    /**
     * Both lists may be null, so implementations must handle null, unlike showVendors.
     */
    fun showBranches(branches: ArrayList<Branch>?)
    fun showShopAddresses(shopAddresses: ArrayList<ShopAddressGHN>?)
    fun showVendors(vendors: List<Vendor>)
}
