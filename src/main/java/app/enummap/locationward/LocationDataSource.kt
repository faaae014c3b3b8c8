/*
 * Implements LocationSource by passing both lookups straight to LocationCache: merged locations
 * come back as the cache gives them, and a keyword search becomes an id-prefix lookup.
 */
package app.enummap.locationward

import app.location.LocationCache
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge

open class LocationDataSource : LocationSource {
    override suspend fun getMergedLocations(): List<LocationClientMerge> {
        return LocationCache.getMergedLocations()
    }

    override suspend fun searchLocations(keyword: String): List<LocationClient> {
        return LocationCache.findByIdPrefix(keyword)
    }
}
