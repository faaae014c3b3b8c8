/*
 * Singleton repository for ShippingBillDetailBase: EntityRepository holds the logic, while the
 * overrides hand it the entity class and the matching array class.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.ShippingBillDetailBase

class ShippingBillDetailDB private constructor() : EntityRepository<ShippingBillDetailBase>() {

    override fun getArrayType(): Class<Array<ShippingBillDetailBase>> {
        return Array<ShippingBillDetailBase>::class.java
    }

    override fun getEntityType(): Class<ShippingBillDetailBase> {
        return ShippingBillDetailBase::class.java
    }

    companion object {
        private var instance: ShippingBillDetailDB? = null

        /**
         * Creates the repository once, then returns the stored object; the cast is needed because
         * the property is a nullable var.
         */
        fun getInstance(): ShippingBillDetailDB {
            if (instance == null) {
                instance = ShippingBillDetailDB()
            }

            return instance as ShippingBillDetailDB
        }
    }
}
