/*
 * Gives EntityRepository the runtime types for BranchBase, and exposes a single lazily created
 * instance because the constructor is private.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.BranchBase

class BranchDB private constructor() : EntityRepository<BranchBase>(){
    override fun getArrayType(): Class<Array<BranchBase>> {
        return Array<BranchBase>::class.java
    }

    override fun getEntityType(): Class<BranchBase> {
        return BranchBase::class.java
    }

    companion object {
        private var instance: BranchDB? = null

        /**
         * Creates the repository on the first call and hands back the stored object after that.
         */
        fun getInstance(): BranchDB {
            if (instance == null) {
                instance = BranchDB()
            }

            return instance as BranchDB
        }
    }
}
