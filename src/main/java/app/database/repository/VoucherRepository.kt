package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.VoucherBase

/**
 * Repository of the Voucher table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class VoucherRepository private constructor() : EntityRepository<VoucherBase>() {
    override fun getArrayType(): Class<Array<VoucherBase>> {
        return Array<VoucherBase>::class.java
    }

    override fun getEntityType(): Class<VoucherBase> {
        return VoucherBase::class.java
    }

    companion object {
        private var instance: VoucherRepository? = null

        fun getInstance(): VoucherRepository {
            if (instance == null) {
                instance = VoucherRepository()
            }
            return instance as VoucherRepository
        }
    }
}
