/*
 * Connects CAReceiptDetailBase to the shared EntityRepository logic and keeps one instance,
 * created on the first request through getInstance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CAReceiptDetailBase

class CAReceiptDetailDB private constructor() : EntityRepository<CAReceiptDetailBase>() {

    override fun getArrayType(): Class<Array<CAReceiptDetailBase>> {
        return Array<CAReceiptDetailBase>::class.java
    }

    override fun getEntityType(): Class<CAReceiptDetailBase> {
        return CAReceiptDetailBase::class.java
    }

    companion object {
        private var instance: CAReceiptDetailDB? = null

        fun getInstance(): CAReceiptDetailDB {
            if (instance == null) {
                instance = CAReceiptDetailDB()
            }

            // The null check above does not narrow a mutable property, so the non-null type is
            // restored with an explicit cast.
            return instance as CAReceiptDetailDB
        }
    }
}
