/*
 * Binds the generic EntityRepository to AccessTimeBase and keeps one shared repository object,
 * reached only through getInstance because the constructor is private.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.AccessTimeBase

class AccessTimeCache private constructor() : EntityRepository<AccessTimeBase>() {

    companion object {
        private var instance: AccessTimeCache? = null
        /**
         * Builds the object on the first call and hands back that same stored object on every
         * later call.
         */
        fun getInstance() : AccessTimeCache {
            if (instance == null) {
                instance = AccessTimeCache()
            }
            return instance as AccessTimeCache
        }
    }

    override fun getArrayType(): Class<Array<AccessTimeBase>> {
        return Array<AccessTimeBase>::class.java
    }

    override fun getEntityType(): Class<AccessTimeBase> {
        return AccessTimeBase::class.java
    }
}
