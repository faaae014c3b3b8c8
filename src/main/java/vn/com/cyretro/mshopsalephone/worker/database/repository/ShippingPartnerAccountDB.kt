/*
 * Repository for ShippingPartnerAccountBase on top of EntityRepository, supplying the entity and
 * array classes and a single shared instance reached through getInstance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.ShippingPartnerAccountBase

class ShippingPartnerAccountDB private constructor() : EntityRepository<ShippingPartnerAccountBase>() {

    override fun getArrayType(): Class<Array<ShippingPartnerAccountBase>> {
        return Array<ShippingPartnerAccountBase>::class.java
    }

    override fun getEntityType(): Class<ShippingPartnerAccountBase> {
        return ShippingPartnerAccountBase::class.java
    }

    companion object {
        private var instance: ShippingPartnerAccountDB? = null

        fun getInstance(): ShippingPartnerAccountDB {
            // Reading the property into a local lets the compiler smart-cast it after the null
            // check, so no explicit cast is needed on return.
            var repository = instance
            if (repository == null) {
                repository = ShippingPartnerAccountDB()
                instance = repository
            }

            return repository
        }
    }
}
