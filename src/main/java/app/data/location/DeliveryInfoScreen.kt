package app.data.location

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.entities.other.DeliveryDepositInfoOld
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow

/**
 * The presenter-side contract. Unlike DeliveryInfoView, most getters here are nullable.
 */
interface DeliveryInfoScreen : Presenter {
    fun updateProvinceView(showFrom: Boolean)
    /**
     * Only flow is required. Invoice data, deposit and sale state may each be null.
     */
    fun bindInvoiceData(invoiceData: SAInvoiceData?, deposit: DeliveryDepositInfoOld?, state: ESaleFlow?, flow: EDeliveryFlow)
    fun hideProgress()
    fun showLoading()

    fun setServiceExtend(value: ServiceExtend?)
    fun setShippingInfo(shipInfo: ShippingInfoData?)
    fun refreshView()
    fun clearErrors()

    /**
     * These loaders suspend and must be called from a coroutine.
     */
    suspend fun loadDistrictNames():ArrayList<String>
    suspend fun loadShopAddresses():ArrayList<ShopAddressGHN>
    suspend fun loadBranches(): ArrayList<Branch>
    suspend fun loadPostOffices(): ArrayList<PostOffice>

    /**
     * Read-only state is exposed separately from canSubmit, so each is checked on its own.
     */
    val isReadOnly: Boolean
    val saleFlow: ESaleFlow?
    val selectedBranch: Branch?
    val depositInfo: DeliveryDepositInfoOld?
    val saInvoiceData: SAInvoiceData?
    val deliveryFlow: EDeliveryFlow?
    val invoiceCode: String?
    val ecomMapping: EcomMapping?
    val isPackageRequired: Boolean

    var shopAddress: ShopAddressGHN?
    var customer: Customer?
    var postOffice: PostOffice?

    fun setDeliveryNote(deliveryNote: String?)
    fun setBranch(branch: Branch?)
    /**
     * Requires a non-null message, unlike the view's showMessage.
     */
    fun showMessage(message: String)
    fun selectTab(tab: DeliveryTab)
    fun setDisplayMode(mode: DeliveryPickupShift)
    fun resetForm()
    fun bindEcomMapping(mapping: EcomMapping?)

    /**
     * Gates submission independently of isReadOnly.
     */
    fun canSubmit(): Boolean
}
