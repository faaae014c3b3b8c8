package app.delivery.receiver

import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge

/**
 * Lookups for sale channels, cards, customers and locations used by the receiver form.
 */
interface LookupSource {
    /** The stored sale channel name, or null when none is stored. */
    val saleChannelNameKey: String?
    fun getActiveSaleChannels(): List<SaleChannel>
    /** The stored sale channel ID, or null when none is stored. */
    val saleChannelIdKey: String?
    suspend fun loadCustomer(customerCode: String): Customer?
    suspend fun findLocationMerge(cityCode: String, districtCode: String): LocationClientMerge?
    suspend fun findLocation(cityCode: String, locationCode: String): LocationClient?
    val listCards: List<Card>
}
