/*
 * Binds EntityRepository to ShiftBase and keeps one shared instance, created on the first
 * getInstance call.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase

class ShiftCache private constructor() : EntityRepository<ShiftBase>() {

    companion object {
        private var instance: ShiftCache? = null
        /**
         * Returns the same stored object on every call after the first.
         */
        fun getInstance() : ShiftCache{
            if (instance == null) {
                instance = ShiftCache()
            }
            return instance as ShiftCache
        }
    }

    override fun getArrayType(): Class<Array<ShiftBase>> {
        return Array<ShiftBase>::class.java
    }

    /**
     * Element class for the base's erased type parameter.
     */
    override fun getEntityType(): Class<ShiftBase> {
        return ShiftBase::class.java
    }
}
