/*
 * Makes EntityRepository work with BAWithdrawBase and keeps one shared instance behind
 * getInstance.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.BAWithdrawBase

class BAWithdrawCache private constructor() : EntityRepository<BAWithdrawBase>() {

    companion object {
        private var instance: BAWithdrawCache? = null
        /**
         * Lazily creates the instance; after the first call the stored object is returned.
         */
        fun getInstance() : BAWithdrawCache{
            if (instance == null) {
                instance = BAWithdrawCache()
            }
            return instance as BAWithdrawCache
        }
    }

    override fun getArrayType(): Class<Array<BAWithdrawBase>> {
        return Array<BAWithdrawBase>::class.java
    }

    /**
     * An explicit class object is needed because erasure removes the type argument at runtime.
     */
    override fun getEntityType(): Class<BAWithdrawBase> {
        return BAWithdrawBase::class.java
    }
}
