/*
 * Supplies EntityRepository with the BADepositDetailBase element and array classes and shares one
 * instance, since the private constructor leaves getInstance as the only way to obtain it.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.BADepositDetailBase

class BADepositDetailCache private constructor() : EntityRepository<BADepositDetailBase>() {

    companion object {
        private var instance: BADepositDetailCache? = null
        fun getInstance() : BADepositDetailCache{
            if (instance == null) {
                instance = BADepositDetailCache()
            }
            return instance as BADepositDetailCache
        }
    }

    /**
     * Array<BADepositDetailBase>::class.java is the JVM class of BADepositDetailBase[].
     */
    override fun getArrayType(): Class<Array<BADepositDetailBase>> {
        return Array<BADepositDetailBase>::class.java
    }

    override fun getEntityType(): Class<BADepositDetailBase> {
        return BADepositDetailBase::class.java
    }
}
