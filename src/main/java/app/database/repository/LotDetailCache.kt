/*
 * Gives EntityRepository the LotDetailBase types and exposes one lazily created instance; the
 * private constructor blocks direct construction.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.LotDetailBase

class LotDetailCache private constructor() : EntityRepository<LotDetailBase>() {

    companion object {
        private var instance: LotDetailCache? = null
        /**
         * Every call after the first returns the object that the first call stored.
         */
        fun getInstance() : LotDetailCache{
            if (instance == null) {
                instance = LotDetailCache()
            }
            return instance as LotDetailCache
        }
    }

    override fun getArrayType(): Class<Array<LotDetailBase>> {
        return Array<LotDetailBase>::class.java
    }

    override fun getEntityType(): Class<LotDetailBase> {
        return LotDetailBase::class.java
    }
}
