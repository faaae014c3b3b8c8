/*
 * Binds EntityRepository to LocationBase and keeps a single shared instance reachable through
 * getInstance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.LocationBase

class LocationCache private constructor() : EntityRepository<LocationBase>() {

    companion object {
        /**
         * Stays null until getInstance runs for the first time.
         */
        private var instance: LocationCache? = null
        fun getInstance() : LocationCache{
            if (instance == null) {
                instance = LocationCache()
            }
            return instance as LocationCache
        }
    }

    /**
     * Reports the JVM array class LocationBase[] to the base.
     */
    override fun getArrayType(): Class<Array<LocationBase>> {
        return Array<LocationBase>::class.java
    }

    override fun getEntityType(): Class<LocationBase> {
        return LocationBase::class.java
    }
}
