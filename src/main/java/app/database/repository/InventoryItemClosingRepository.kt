package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.InventoryItemClosingBase

/**
 * Repository of the InventoryItemClosing table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class InventoryItemClosingRepository private constructor() : EntityRepository<InventoryItemClosingBase>() {
    override fun getArrayType(): Class<Array<InventoryItemClosingBase>> {
        return Array<InventoryItemClosingBase>::class.java
    }

    override fun getEntityType(): Class<InventoryItemClosingBase> {
        return InventoryItemClosingBase::class.java
    }

    companion object {
        private var instance: InventoryItemClosingRepository? = null

        fun getInstance(): InventoryItemClosingRepository {
            if (instance == null) {
                instance = InventoryItemClosingRepository()
            }
            return instance as InventoryItemClosingRepository
        }
    }
}
