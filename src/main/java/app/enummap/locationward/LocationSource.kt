/*
 * Supplies locations asynchronously: a keyword search returning LocationClient entries, and a
 * parameterless fetch of LocationClientMerge entries.
 */
package app.enummap.locationward

import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge

interface LocationSource {
    suspend fun searchLocations(keyword: String): List<LocationClient>

    suspend fun getMergedLocations(): List<LocationClientMerge>
}
