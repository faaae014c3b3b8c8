package app.data.location

import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.entities.other.DeliveryDepositInfoOld
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow

/**
 * The screen-side contract for delivery info. The load functions suspend, so callers must run them
 * inside a coroutine.
 */
interface DeliveryInfoView {
    var customer: Customer
    var saInvoice: SAInvoice
    val invoiceCode: String?
    /**
     * Null means no post office is selected.
     */
    var postOffice: PostOffice?
    val depositInfo: DeliveryDepositInfoOld
    fun bindEcomMapping(mapping: EcomMapping?)
    fun refreshView()
    fun selectTab(tab: DeliveryTab)
    /**
     * Called without an argument, showFrom is false.
     */
    fun updateViewProvinceLV4(showFrom: Boolean = false)
    val ecomMapping: EcomMapping?
    fun setServiceExtend(serviceExtend: ServiceExtend?)
    /**
     * These loaders return mutable ArrayLists. Callers may add to or clear the result.
     */
    suspend fun loadDistrictNames(): ArrayList<String>
    suspend fun loadPostOffices():ArrayList<PostOffice>
    suspend fun loadShopAddresses(): ArrayList<ShopAddressGHN>
    val deliveryFlow: EDeliveryFlow
    fun setShippingInfo(shippingInfo: ShippingInfoData?)
    fun clearSelection()
    /**
     * Refreshes the page of the tab without switching to it.
     */
    fun hideTab(tab: DeliveryTab?)
    fun setDisplayMode(mode: DeliveryPickupShift)
    fun setDeliveryNote(note: String?)

    suspend fun loadBranches(): ArrayList<Branch>
    fun setBranch(branch: Branch)
    fun formatBranch(branch: Branch?): String
    var selectedBranch: Branch?
    fun showLoading()
    fun hideLoading()
    fun showMessage(message: String?)
    fun notifyDataChanged()
    fun clearForm()

    /**
     * Switches the pager to the tab.
     */
    fun showTab(tab: DeliveryTab)
    val saleFlow: ESaleFlow
    var shopAddress: ShopAddressGHN?
    fun getSaInvoiceData(): SAInvoiceData

    /**
     * Whether the partner's fee has been checked for the current vendor and service; a new choice
     * clears it.
     */
    fun setShippingFeeChecked(checked: Boolean)

    /**
     * The partner's fee answer for the current choice; null clears it.
     */
    fun setShippingFeeResult(result: VendorConnectedService?)

    /**
     * Brings the invoice's weight and totals up to date before the fee calculator copies it.
     */
    fun prepareCalculateFee()

    /**
     * Recomputes the invoice totals after the shipping fee or the delivery amount changed.
     */
    fun updatePayment()
}
