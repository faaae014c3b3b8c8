package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CustomerBase

/**
 * Private constructor; instance creates one repository on first use and returns it to every later
 * caller.
 */
class CustomerRepository private constructor() : EntityRepository<CustomerBase>() {
    override fun getEntityType(): Class<CustomerBase> {
        return CustomerBase::class.java
    }


    /**
     * Array counterpart of getEntityType().
     */
    override fun getArrayType(): Class<Array<CustomerBase>> {
        return Array<CustomerBase>::class.java
    }

    companion object Factory {
        private var created: CustomerRepository? = null
        val instance: CustomerRepository
            get() {
            if (created == null) {
                created = CustomerRepository()
            }
            return created as CustomerRepository
        }
    }

}
