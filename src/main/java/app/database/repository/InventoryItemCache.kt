/*
 * Adapts EntityRepository to InventoryItemBase by reporting its element and array classes, and
 * holds the single shared instance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemBase

class InventoryItemCache private constructor() : EntityRepository<InventoryItemBase>() {

    companion object {
        private var instance: InventoryItemCache? = null
        /**
         * On the first call an object is built here; later calls find instance set and reuse it.
         */
        fun getInstance() : InventoryItemCache{
            if (instance == null) {
                instance = InventoryItemCache()
            }
            return instance as InventoryItemCache
        }
    }

    override fun getArrayType(): Class<Array<InventoryItemBase>> {
        return Array<InventoryItemBase>::class.java
    }

    override fun getEntityType(): Class<InventoryItemBase> {
        return InventoryItemBase::class.java
    }
}
