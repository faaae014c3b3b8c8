package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemCategoryBase

/**
 * Repository of the InventoryItemCategory table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class InventoryItemCategoryRepository private constructor() : EntityRepository<InventoryItemCategoryBase>() {
    override fun getArrayType(): Class<Array<InventoryItemCategoryBase>> {
        return Array<InventoryItemCategoryBase>::class.java
    }

    override fun getEntityType(): Class<InventoryItemCategoryBase> {
        return InventoryItemCategoryBase::class.java
    }

    companion object {
        private var instance: InventoryItemCategoryRepository? = null

        fun getInstance(): InventoryItemCategoryRepository {
            if (instance == null) {
                instance = InventoryItemCategoryRepository()
            }
            return instance as InventoryItemCategoryRepository
        }
    }
}
