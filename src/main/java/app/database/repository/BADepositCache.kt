/*
 * Ties EntityRepository to BADepositBase and keeps a single instance created on first demand.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.BADepositBase

class BADepositCache private constructor() : EntityRepository<BADepositBase>() {

    companion object {
        private var instance: BADepositCache? = null
        /**
         * The first call stores a new object in instance; every later call returns that stored
         * object.
         */
        fun getInstance() : BADepositCache{
            if (instance == null) {
                instance = BADepositCache()
            }
            return instance as BADepositCache
        }
    }

    override fun getArrayType(): Class<Array<BADepositBase>> {
        return Array<BADepositBase>::class.java
    }

    /**
     * Concrete element class standing in for the base's erased generic parameter.
     */
    override fun getEntityType(): Class<BADepositBase> {
        return BADepositBase::class.java
    }
}
