/*
 * Singleton repository for PricePolicyDetailBase records; EntityRepository supplies the behaviour,
 * and this subclass only fixes the type it handles.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PricePolicyDetailBase

class PricePolicyDetailDB private constructor() : EntityRepository<PricePolicyDetailBase>() {

    /**
     * Returning the class literal here is required because the element type parameter is erased at
     * runtime.
     */
    override fun getArrayType(): Class<Array<PricePolicyDetailBase>> {
        return Array<PricePolicyDetailBase>::class.java
    }

    override fun getEntityType(): Class<PricePolicyDetailBase> {
        return PricePolicyDetailBase::class.java
    }

    companion object {
        private var instance: PricePolicyDetailDB? = null

        fun getInstance(): PricePolicyDetailDB {
            if (instance == null) {
                instance = PricePolicyDetailDB()
            }

            return instance as PricePolicyDetailDB
        }
    }
}
