/*
 * Specializes EntityRepository for InventoryItemDetailBase, returning the element and array
 * classes that erasure removes from the generic parameter, and exposes one lazily created
 * instance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemDetailBase

class InventoryItemDetailCache private constructor() : EntityRepository<InventoryItemDetailBase>() {

    companion object {
        private var instance: InventoryItemDetailCache? = null
        /**
         * Creates the repository on first use; the cast turns the nullable field into the non-null
         * return type.
         */
        fun getInstance() : InventoryItemDetailCache{
            if (instance == null) {
                instance = InventoryItemDetailCache()
            }
            return instance as InventoryItemDetailCache
        }
    }

    override fun getArrayType(): Class<Array<InventoryItemDetailBase>> {
        return Array<InventoryItemDetailBase>::class.java
    }

    override fun getEntityType(): Class<InventoryItemDetailBase> {
        return InventoryItemDetailBase::class.java
    }
}
