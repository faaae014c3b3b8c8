/*
 * Defines what a shipping-info screen must show for its presenter: connected vendor services,
 * branches, post offices, shop addresses, extra services, shipping info, messages and errors.
 * Several show methods take a View alongside their data, and the refresh methods ask the screen to
 * rebind its rows.
 */
package app.vendor.fee

import android.view.View
import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend.ExtraService
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

interface ShipInfoDetailView : MvpView {

    /**
     * The invoice value held by the insurance row.
     */
    fun getShippingFee(): Double

    fun showMessage(message: String)

    fun showConnectedServices(
        vendorService: List<VendorConnectedService>,
        feeInfo: View
    )

    /**
     * isShowLo5 defaults to false, so callers may pass only the chosen service.
     */
    fun handleSelectServiceConnected(
        vendorSelected: VendorConnectedService,
        isShowLo5: Boolean = false
    )

    fun showBranches(listBranch: ArrayList<Branch>, view: View)

    fun hideBranches()

    /**
     * The list may be null, so implementations must handle that as well as an empty list.
     */
    fun showExtraServices(extraServices: List<ExtraService>?)

    fun hideProgress()

    fun showServiceExtend(service: ServiceExtend)

    fun showPostOffices(postOffices: ArrayList<PostOffice>, view: View)

    /**
     * info may be null, so implementations must handle a missing value.
     */
    fun showShippingInfo(info: ShippingInfoData?)

    fun showShopAddresses(addresses: ArrayList<ShopAddressGHN>, view: View)

    fun showError(message: String)

    /** Rebinds the rows from the invoice. */
    fun refreshShipInfo()

    /** Rebinds the vendor rows. */
    fun refreshVendor()

    /** Tells the user what the pickup branch's address lacks. */
    fun showBranchWarning(warning: String)
}
