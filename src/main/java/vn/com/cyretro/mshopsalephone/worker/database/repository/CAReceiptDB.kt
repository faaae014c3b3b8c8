/*
 * Singleton repository for CAReceiptBase records; all behaviour is inherited from
 * EntityRepository, which receives the entity and array classes from the two overrides.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptBase

class CAReceiptDB private constructor() : EntityRepository<CAReceiptBase>() {

    override fun getArrayType(): Class<Array<CAReceiptBase>> {
        return Array<CAReceiptBase>::class.java
    }

    override fun getEntityType(): Class<CAReceiptBase> {
        return CAReceiptBase::class.java
    }

    companion object {
        private var instance: CAReceiptDB? = null

        /**
         * Lazy: nothing is constructed until the first call.
         */
        fun getInstance(): CAReceiptDB {
            if (instance == null) {
                instance = CAReceiptDB()
            }

            return instance as CAReceiptDB
        }
    }
}
