/*
 * Serves CashDrawerBase entities through the generic EntityRepository base. The Factory companion
 * builds the repository on first access and keeps it.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CashDrawerBase

/**
 * The constructor is private, so callers go through instance and share one repository.
 */
class CashDrawerRepository private constructor() : EntityRepository<CashDrawerBase>() {

    override fun getEntityType(): Class<CashDrawerBase> {
        return CashDrawerBase::class.java
    }

    override fun getArrayType(): Class<Array<CashDrawerBase>> {
        return Array<CashDrawerBase>::class.java
    }

    companion object Factory {
        private var created: CashDrawerRepository? = null
        val instance: CashDrawerRepository
            get() {
            if (created == null) {
                created = CashDrawerRepository()
            }
            // The explicit cast is needed because Kotlin will not smart-cast the mutable property
            // created to non-null after the check.
            return created as CashDrawerRepository
        }
    }

}
