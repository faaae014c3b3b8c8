package app.vendor.fee

import android.view.View
import app.base.mvp.Presenter
import app.data.location.DeliveryInfoView
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend.ExtraService
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift
import vn.com.cyretro.mshopsalephone.enums.DeliveryRequirement
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow

interface ShipInfoView : Presenter {
    fun getDeliveryController(): DeliveryInfoView?
    fun getDeliveryFlow(): EDeliveryFlow
    fun getConnectedVendors(): List<Vendor>
    /**
     * Mutable, unlike getConnectedVendors, so callers may change this list in place.
     */
    fun getVendors(): MutableList<Vendor>
    fun hasEnoughPostOffice(): Boolean
    fun getInvoice(): SAInvoice
    fun refreshView()
    fun onVisible()

    /**
     * Called without arguments it passes null, not an empty list.
     */
    fun updateExtraServices(extraServices: List<ExtraService>? = null)

    // Filter deliFlow
    fun setDeliveryFlow(mode: DeliveryRequirement)

    // Vendor Popup
    fun loadShopAddresses(view: View)
    fun showVendor(vendor: Vendor)
    fun showBranch(branch: Branch)
    fun showExtraServices(extraServices: List<ExtraService>?)
    fun loadExtraServices()
    fun showPostOffice(postOffice: PostOffice)
    fun loadPostOffices(view: View)

    // Loading & Progress

    fun showLoading()
    fun showProgress()
    fun hideDialog()

    // Extra Service
    fun toggleExtraService(extraService: ExtraService)
    /** Clears the vendor chosen for the current partner type, with its service and fee. */
    fun openVendorSetup()

    // Shop Address
    fun showShopAddress(shopAddress: ShopAddressGHN)


    /**
     * Returns a mutable list, so callers can change the selection directly; null until set.
     */
    fun getExtraServices(): MutableList<ExtraService>?

    fun resetConnectedServices()

    // Connected services
    fun loadServices(view: View)

    // Delivery/Payment
    fun setPaymentType(paymentType: DeliveryPickupShift)
    fun hideKeyboard()
    fun validate(): Boolean

    /** Reloads the personal vendors, e.g. after one was added. */
    fun reloadPersonalVendors()

    /** The fee was calculated for the current choice. */
    fun onShippingFeeCalculated()

}
