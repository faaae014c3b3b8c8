/*
 * Configures EntityRepository for LotBase and shares one instance that is built on first request.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.LotBase

class LotCache private constructor() : EntityRepository<LotBase>() {

    companion object {
        private var instance: LotCache? = null
        fun getInstance() : LotCache{
            if (instance == null) {
                instance = LotCache()
            }
            return instance as LotCache
        }
    }

    /**
     * These two overrides give the base the concrete classes that type erasure removes.
     */
    override fun getArrayType(): Class<Array<LotBase>> {
        return Array<LotBase>::class.java
    }

    override fun getEntityType(): Class<LotBase> {
        return LotBase::class.java
    }
}
