/*
 * Presenter contract for the delivery form. It is fed through bindInvoiceData with the invoice, an
 * optional deposit, the sale flow and the delivery flow. It exposes the customer, shop address and
 * post office as get and set pairs, and a branch through setBranch and getSelectedBranch. Pick
 * lists come from suspend loaders, and read-only, COD and submit state are answered by plain
 * Boolean queries.
 */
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
 * The presenter-side contract.
 */
interface DeliveryInfoScreen : Presenter {
    fun updateProvinceView(showFrom: Boolean)
    /**
     * Only the deposit may be null.
     */
    fun bindInvoiceData(invoiceData: SAInvoiceData, deposit: DeliveryDepositInfoOld?, state: ESaleFlow, flow: EDeliveryFlow)
    fun hideProgress()
    fun showLoading()

    /**
     * Both setters accept null as well as a value.
     */
    fun setServiceExtend(value: ServiceExtend?)
    fun setShippingInfo(shipInfo: ShippingInfoData?)
    fun refreshView()
    fun clearErrors()

    /**
     * All four loaders suspend, so they must be called from a coroutine, and each returns a
     * mutable ArrayList rather than a read-only List.
     */
    suspend fun loadDistrictNames():ArrayList<String>
    suspend fun loadShopAddresses():ArrayList<ShopAddressGHN>
    suspend fun loadBranches(): ArrayList<Branch>
    suspend fun loadPostOffices(): ArrayList<PostOffice>

    fun isReadOnly(): Boolean
    fun getSaleFlow(): ESaleFlow
    /**
     * Nullable, like the shop address and post office getters, while the customer, deposit and
     * invoice data getters never return null.
     */
    fun getSelectedBranch(): Branch?
    fun getDepositInfo(): DeliveryDepositInfoOld
    fun getSaInvoiceData(): SAInvoiceData
    fun getDeliveryFlow(): EDeliveryFlow
    fun getInvoiceCode(): String?
    fun getEcomMapping(): EcomMapping
    fun isCodValid(): Boolean

    fun getShopAddress(): ShopAddressGHN?
    fun setShopAddress(shopAddress: ShopAddressGHN?)
    fun getCustomer(): Customer
    fun setCustomer(value: Customer)
    fun getPostOffice(): PostOffice?
    fun setPostOffice(postOffice: PostOffice?)

    fun setDeliveryNote(deliveryNote: String?)
    /**
     * Accepts null, but the view's setBranch takes a non-null Branch, so a null branch has to be
     * handled before it is passed on.
     */
    fun setBranch(branch: Branch?)
    fun showMessage(message: String?)
    fun selectTab(tab: DeliveryTab)
    fun setDisplayMode(mode: DeliveryPickupShift)
    fun resetForm()
    fun bindEcomMapping(mapping: EcomMapping?)

    /**
     * A query with no side effects in its signature, returning only whether the form may be
     * submitted.
     */
    fun canSubmit(): Boolean
}
