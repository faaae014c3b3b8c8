/*
 * Gives EntityRepository the concrete AspNetUsersBase types and exposes a single lazily created
 * instance of itself.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.AspNetUsersBase

class AspNetUsersCache private constructor() : EntityRepository<AspNetUsersBase>() {

    companion object {
        private var instance: AspNetUsersCache? = null
        fun getInstance() : AspNetUsersCache {
            if (instance == null) {
                instance = AspNetUsersCache()
            }
            return instance as AspNetUsersCache
        }
    }

    /**
     * Both overrides hand the base class explicit Class objects, since type erasure removes the
     * generic type argument at runtime.
     */
    override fun getArrayType(): Class<Array<AspNetUsersBase>> {
        return Array<AspNetUsersBase>::class.java
    }

    override fun getEntityType(): Class<AspNetUsersBase> {
        return AspNetUsersBase::class.java
    }
}
