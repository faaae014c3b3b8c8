/*
 * Serves RefTypeBase through EntityRepository. The class overrides name the entity and array
 * types, and the Factory companion caches one repository.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.RefTypeBase

/**
 * Private constructor; every call to instance returns the same RefTypeRepository once created.
 */
class RefTypeRepository private constructor() : EntityRepository<RefTypeBase>() {

    override fun getEntityType(): Class<RefTypeBase> {
        return RefTypeBase::class.java
    }

    override fun getArrayType(): Class<Array<RefTypeBase>> {
        return Array<RefTypeBase>::class.java
    }

    companion object Factory {
        private var created: RefTypeRepository? = null
        val instance: RefTypeRepository
            get() {
            if (created == null) {
                created = RefTypeRepository()
            }
            // The cast is explicit because created is a mutable property, which Kotlin will not
            // smart-cast after the check.
            return created as RefTypeRepository
        }
    }

}
