/*
 * Ties EntityRepository to SAOrderDetailBase and exposes one shared instance; callers must go
 * through getInstance because the constructor is private.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderDetailBase

class SAOrderDetailCache private constructor() : EntityRepository<SAOrderDetailBase>() {

    companion object {
        private var instance: SAOrderDetailCache? = null
        fun getInstance() : SAOrderDetailCache{
            if (instance == null) {
                instance = SAOrderDetailCache()
            }
            return instance as SAOrderDetailCache
        }
    }

    /**
     * Both overrides hand over Class objects that the erased generic parameter cannot provide.
     */
    override fun getArrayType(): Class<Array<SAOrderDetailBase>> {
        return Array<SAOrderDetailBase>::class.java
    }

    override fun getEntityType(): Class<SAOrderDetailBase> {
        return SAOrderDetailBase::class.java
    }
}
