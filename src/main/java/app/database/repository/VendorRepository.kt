package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.VendorBase

/**
 * Repository of the Vendor table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class VendorRepository private constructor() : EntityRepository<VendorBase>() {
    override fun getArrayType(): Class<Array<VendorBase>> {
        return Array<VendorBase>::class.java
    }

    override fun getEntityType(): Class<VendorBase> {
        return VendorBase::class.java
    }

    companion object {
        private var instance: VendorRepository? = null

        fun getInstance(): VendorRepository {
            if (instance == null) {
                instance = VendorRepository()
            }
            return instance as VendorRepository
        }
    }
}
