/*
 * Repository for ShippingBillBase built on EntityRepository, providing the runtime element and
 * array classes and one lazily constructed instance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.ShippingBillBase

class ShippingBillDB private constructor() : EntityRepository<ShippingBillBase>() {

    override fun getArrayType(): Class<Array<ShippingBillBase>> {
        return Array<ShippingBillBase>::class.java
    }

    override fun getEntityType(): Class<ShippingBillBase> {
        return ShippingBillBase::class.java
    }

    companion object {
        /**
         * Cache for the repository; it is set once by getInstance and otherwise left untouched by
         * this class.
         */
        private var instance: ShippingBillDB? = null

        fun getInstance(): ShippingBillDB {
            if (instance == null) {
                instance = ShippingBillDB()
            }

            return instance as ShippingBillDB
        }
    }
}
