/*
 * Singleton repository for BAWithdrawDetailBase records on top of EntityRepository; it adds
 * nothing but the entity class and its array class.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.BAWithdrawDetailBase

class BAWithdrawDetailDB private constructor() : EntityRepository<BAWithdrawDetailBase>() {

    override fun getArrayType(): Class<Array<BAWithdrawDetailBase>> {
        return Array<BAWithdrawDetailBase>::class.java
    }

    override fun getEntityType(): Class<BAWithdrawDetailBase> {
        return BAWithdrawDetailBase::class.java
    }

    companion object {
        private var instance: BAWithdrawDetailDB? = null

        fun getInstance(): BAWithdrawDetailDB {
            if (instance == null) {
                instance = BAWithdrawDetailDB()
            }

            // The cast is needed because a mutable companion property cannot be smart-cast to
            // non-null after the null check.
            return instance as BAWithdrawDetailDB
        }
    }
}
