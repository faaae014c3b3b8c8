package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.VendorCategoryBase

/**
 * Repository of the VendorCategory table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class VendorCategoryRepository private constructor() : EntityRepository<VendorCategoryBase>() {
    override fun getArrayType(): Class<Array<VendorCategoryBase>> {
        return Array<VendorCategoryBase>::class.java
    }

    override fun getEntityType(): Class<VendorCategoryBase> {
        return VendorCategoryBase::class.java
    }

    companion object {
        private var instance: VendorCategoryRepository? = null

        fun getInstance(): VendorCategoryRepository {
            if (instance == null) {
                instance = VendorCategoryRepository()
            }
            return instance as VendorCategoryRepository
        }
    }
}
