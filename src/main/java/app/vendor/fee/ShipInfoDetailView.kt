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

    val shippingFee: Double

    fun showMessage(message: String?)

    /**
     * Both the list and its entries are nullable; implementations must handle null elements.
     */
    fun showConnectedServices(
        vendorService: MutableList<VendorConnectedService?>?,
        feeInfo: View?
    )

    /**
     * isShowLo5 is false when the caller omits it.
     */
    fun handleSelectServiceConnected(
        vendorSelected: VendorConnectedService?,
        isShowLo5: Boolean = false
    )

    /**
     * Nullable entries, as with the other list-taking methods here.
     */
    fun showBranches(listBranch: ArrayList<Branch?>?, view: View?)

    fun hideBranches()

    fun showExtraServices(extraServices: MutableList<ExtraService?>?)

    fun hideProgress()

    fun showServiceExtend(service: ServiceExtend?)

    fun showPostOffices(postOffices: ArrayList<PostOffice?>?, view: View?)

    fun showShippingInfo(info: ShippingInfoData?)

    fun showShopAddresses(addresses: ArrayList<ShopAddressGHN?>?, view: View?)

    fun showError(message: String?)
}
