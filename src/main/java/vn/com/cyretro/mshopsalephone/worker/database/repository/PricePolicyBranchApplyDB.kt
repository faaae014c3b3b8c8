/*
 * Repository for PricePolicyBranchApplyBase entities, built on EntityRepository; the overrides
 * report the entity and array classes, and the companion caches one object so callers of
 * getInstance receive the stored repository.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PricePolicyBranchApplyBase

class PricePolicyBranchApplyDB private constructor() : EntityRepository<PricePolicyBranchApplyBase>() {

    override fun getArrayType(): Class<Array<PricePolicyBranchApplyBase>> {
        return Array<PricePolicyBranchApplyBase>::class.java
    }

    override fun getEntityType(): Class<PricePolicyBranchApplyBase> {
        return PricePolicyBranchApplyBase::class.java
    }

    companion object {
        private var instance: PricePolicyBranchApplyDB? = null

        fun getInstance(): PricePolicyBranchApplyDB {
            // Only the first call reaches the constructor; the stored reference is reused
            // afterwards.
            if (instance == null) {
                instance = PricePolicyBranchApplyDB()
            }

            return instance as PricePolicyBranchApplyDB
        }
    }
}
