package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SAInvoiceCouponBase

/**
 * Repository of the SAInvoiceCoupon table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class SAInvoiceCouponRepository private constructor() : EntityRepository<SAInvoiceCouponBase>() {
    override fun getArrayType(): Class<Array<SAInvoiceCouponBase>> {
        return Array<SAInvoiceCouponBase>::class.java
    }

    override fun getEntityType(): Class<SAInvoiceCouponBase> {
        return SAInvoiceCouponBase::class.java
    }

    companion object {
        private var instance: SAInvoiceCouponRepository? = null

        fun getInstance(): SAInvoiceCouponRepository {
            if (instance == null) {
                instance = SAInvoiceCouponRepository()
            }
            return instance as SAInvoiceCouponRepository
        }
    }
}
