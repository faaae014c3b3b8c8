/*
 * Presenter contract for the receiver form. It holds the customer code, address, ward, district,
 * location, sale channel and card selections, and it validates and clears the form. It also loads
 * data and street lists and exposes the invoice being built.
 */
package app.delivery.receiver

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge

interface SaleScreen : Presenter {
    /**
     * showInfo defaults to true, so a bare validate() call passes true.
     */
    fun validate(showInfo: Boolean = true): Boolean
    fun clearForm()
    fun selectSaleChannel(saleChannel: SaleChannel)
    /**
     * Both list getters return the list held, so callers can use it directly.
     */
    fun getSaleChannels(): List<SaleChannel>
    fun loadData()
    fun getCards(): List<Card>
    fun setDistrictName(value: String?)
    fun syncInvoice()
    fun loadStreetList()
    /**
     * This is a mutable property rather than a setter, so implementations keep the code as state
     * that callers can read back.
     */
    var customerCode: String
    fun getInvoice(): SAInvoice
    fun setLocationCode(location: LocationClient?)
    fun setWardName(value: String?)
    fun setLocationMerge(content: LocationClientMerge?)
    fun setCustomer(customer: Customer)
    fun getAddress(): String
    fun setAddress(value: String)
    fun setCard(card: Card)
}
