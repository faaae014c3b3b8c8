package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SAOrderCouponBase

/**
 * Repository of the SAOrderCoupon table. Private constructor; getInstance() creates one repository on
 * first use and returns it to every later caller.
 */
class SAOrderCouponRepository private constructor() : EntityRepository<SAOrderCouponBase>() {
    override fun getArrayType(): Class<Array<SAOrderCouponBase>> {
        return Array<SAOrderCouponBase>::class.java
    }

    override fun getEntityType(): Class<SAOrderCouponBase> {
        return SAOrderCouponBase::class.java
    }

    companion object {
        private var instance: SAOrderCouponRepository? = null

        fun getInstance(): SAOrderCouponRepository {
            if (instance == null) {
                instance = SAOrderCouponRepository()
            }
            return instance as SAOrderCouponRepository
        }
    }
}
