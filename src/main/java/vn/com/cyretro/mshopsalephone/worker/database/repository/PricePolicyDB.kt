/*
 * Wraps EntityRepository for PricePolicyBase, exposing one cached instance and the Class objects
 * that the generic base needs at runtime.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PricePolicyBase

class PricePolicyDB private constructor() : EntityRepository<PricePolicyBase>() {

    override fun getArrayType(): Class<Array<PricePolicyBase>> {
        return Array<PricePolicyBase>::class.java
    }

    override fun getEntityType(): Class<PricePolicyBase> {
        return PricePolicyBase::class.java
    }

    companion object {
        /**
         * Holds the single repository; it is null until getInstance is first called and is never
         * reset by this class.
         */
        private var instance: PricePolicyDB? = null

        fun getInstance(): PricePolicyDB {
            if (instance == null) {
                instance = PricePolicyDB()
            }

            return instance as PricePolicyDB
        }
    }
}
