/*
 * Binds EntityRepository to CAPaymentDetailBase and limits construction to the companion, so
 * callers can obtain the repository only through getInstance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CAPaymentDetailBase

class CAPaymentDetailDB private constructor() : EntityRepository<CAPaymentDetailBase>() {

    /**
     * Supplies the typed array class, which generic code cannot derive from the type parameter
     * after erasure.
     */
    override fun getArrayType(): Class<Array<CAPaymentDetailBase>> {
        return Array<CAPaymentDetailBase>::class.java
    }

    override fun getEntityType(): Class<CAPaymentDetailBase> {
        return CAPaymentDetailBase::class.java
    }

    companion object {
        private var instance: CAPaymentDetailDB? = null

        fun getInstance(): CAPaymentDetailDB {
            if (instance == null) {
                instance = CAPaymentDetailDB()
            }

            return instance as CAPaymentDetailDB
        }
    }
}
