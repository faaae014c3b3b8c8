package app.enummap.locationward

import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge

interface LocationSource {
    suspend fun searchLocations(keyword: String): List<LocationClient>

    /**
     * Returns a nullable list, so null and an empty list are separate outcomes callers must
     * handle.
     */
    suspend fun getMergedLocations(): List<LocationClientMerge>?
}
