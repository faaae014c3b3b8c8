/*
 * Answers the receiver screen's lookups through the LookupSource contract. Sale channel keys come
 * from MISACache, channels from SaleChannelDal, and cards from CardDL on every read. Customers are
 * read from CustomerDL on the IO dispatcher. Location lookups go through LocationCache, with two
 * in-memory caches that persist across calls on the same instance: one for the merged city and
 * district list, and one for the current city's locations.
 */
package app.delivery.receiver

import app.location.LocationCache
import app.database.dl.CardDL
import app.database.dl.CustomerDL
import app.database.dl.SaleChannelDal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.worker.util.MISACache

class CachedLookupSource : LookupSource {

    private var mergedLocations: List<LocationClientMerge> = listOf()
    private var currentCityLocations: List<LocationClient> = listOf()
    /**
     * Starts as null, so the first findLocation call always loads, whatever city it asks for.
     */
    private var currentCityCode: String? = null

    override val saleChannelNameKey: String?
        get() = MISACache.getInstance().getString("PREFIX_RESET_DATABASECACHE_SALE_CHANNEL_NAME")

    override fun getActiveSaleChannels(): List<SaleChannel> =
        SaleChannelDal.instance.getAllSaleChannels()

    override val saleChannelIdKey: String?
        get() = MISACache.getInstance().getString("PREFIX_RESET_DATABASECACHE_SALE_CHANNEL_ID")

    /**
     * The customer read runs inside withContext(Dispatchers.IO), not on the caller's context.
     */
    override suspend fun loadCustomer(code: String): Customer? =
        withContext(Dispatchers.IO) { CustomerDL.getInstance().getCustomerById(code) }

    override suspend fun findLocationMerge(cityCode: String, districtCode: String): LocationClientMerge? {
        // Merged locations are loaded once and reused until the list is empty
        if (mergedLocations.isEmpty()) {
            mergedLocations = LocationCache.getMergedLocations()
        }
        // Both IDs must match. An entry whose city or district is null never matches, because the
        // codes passed in are non-null.
        return mergedLocations.firstOrNull {
            it.city?.locationID == cityCode && it.district?.locationID == districtCode
        }
    }

    override suspend fun findLocation(cityCode: String, locationCode: String): LocationClient? {
        // Locations are reloaded only when the city changes
        if (currentCityCode != cityCode) {
            currentCityCode = cityCode
            // For example, findLocation("01", "0101") followed by findLocation("01", "0102") loads
            // the list once. A later findLocation("02", …) replaces it and drops the city 01 list.
            currentCityLocations = LocationCache.findByIdPrefix(cityCode)
        }
        return currentCityLocations.find { it.locationID == locationCode }
    }

    /**
     * There is no caching here, so each read of this property calls CardDL again.
     */
    override val listCards: List<Card>
        get() = CardDL.getInstance().cards
}
