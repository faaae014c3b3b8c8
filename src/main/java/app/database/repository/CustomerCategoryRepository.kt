/*
 * Binds EntityRepository to CustomerCategoryBase by returning its class and array class. The
 * Factory companion holds one repository, built the first time instance is read.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CustomerCategoryBase

/**
 * Private constructor: instance is the single entry point and returns the same repository each
 * time.
 */
class CustomerCategoryRepository private constructor() : EntityRepository<CustomerCategoryBase>() {

    override fun getEntityType(): Class<CustomerCategoryBase> {
        return CustomerCategoryBase::class.java
    }

    /**
     * Array<CustomerCategoryBase>::class.java gives the Class of the typed array, which an erased
     * type parameter could not supply at runtime.
     */
    override fun getArrayType(): Class<Array<CustomerCategoryBase>> {
        return Array<CustomerCategoryBase>::class.java
    }

    companion object Factory {
        private var created: CustomerCategoryRepository? = null
        val instance: CustomerCategoryRepository
            get() {
            // Null only before the first access.
            if (created == null) {
                created = CustomerCategoryRepository()
            }
            return created as CustomerCategoryRepository
        }
    }

}
