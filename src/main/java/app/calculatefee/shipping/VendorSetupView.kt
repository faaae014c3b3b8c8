/*
 * Declares the contract for the vendor delivery setup form. It covers validating input and
 * calculating the fee. It also covers reading or setting the invoice, branch, location, shop
 * address and delivery fee, and resetting the form.
 */
package app.calculatefee.shipping

import app.base.mvp.Presenter
import app.data.location.DeliveryInfoView
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService

interface VendorSetupView : Presenter {
    fun isValid(): Boolean
    fun hideProgress()
    fun calculateFee()
    fun getInvoice(): SAInvoice
    fun setBranch(branch: Branch?)
    fun getBranch(): Branch?
    fun setLocation(locationClient: LocationClient)
    /**
     * This is the counterpart to setLocation for a merged location value rather than a plain
     * LocationClient.
     */
    fun setMergedLocation(locationClient: LocationClientMerge)
    fun setShopAddress(shopAddressGHN: ShopAddressGHN?)
    fun getDeliveryFee() : Double
    fun setDeliveryFee(deliveryFee : Double)
    fun setStateChangeListener(listener: DeliveryInfoView)
    fun getShopAddress(): ShopAddressGHN?
    fun linkConnectedService(connectedService: VendorConnectedService, vendor: Vendor)
    fun resetForm()
}
