package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.RefTypeBase

/**
 * Private constructor; every call to obtain() returns the same RefTypeRepository once created.
 */
class RefTypeRepository private constructor() : EntityRepository<RefTypeBase>() {

    override fun getEntityType(): Class<RefTypeBase> {
        return RefTypeBase::class.java
    }

    override fun getArrayType(): Class<Array<RefTypeBase>> {
        return Array<RefTypeBase>::class.java
    }

    companion object Factory {
        private var instance: RefTypeRepository? = null
        fun obtain(): RefTypeRepository {
            // The first call creates it.
            if (instance == null) {
                instance = RefTypeRepository()
            }
            return instance as RefTypeRepository
        }
    }

}
