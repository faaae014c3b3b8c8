/*
 * Repository for CAPaymentBase entities: the generic logic comes from EntityRepository, and this
 * class only names the concrete classes and keeps one shared instance.
 */
package vn.com.cyretro.mshopsalephone.worker.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.CAPaymentBase

class CAPaymentDB private constructor() : EntityRepository<CAPaymentBase>() {

    /**
     * The Class objects are returned explicitly because the JVM erases the generic parameter at
     * runtime.
     */
    override fun getArrayType(): Class<Array<CAPaymentBase>> {
        return Array<CAPaymentBase>::class.java
    }

    override fun getEntityType(): Class<CAPaymentBase> {
        return CAPaymentBase::class.java
    }

    companion object {
        private var instance: CAPaymentDB? = null

        fun getInstance(): CAPaymentDB {
            if (instance == null) {
                instance = CAPaymentDB()
            }

            return instance as CAPaymentDB
        }
    }
}
