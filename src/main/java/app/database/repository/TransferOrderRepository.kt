package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.TransferOrderBase

/**
 * The constructor is private; instance creates the repository on first call and then returns that
 * same instance.
 */
class TransferOrderRepository private constructor() : EntityRepository<TransferOrderBase>() {

    override fun getEntityType(): Class<TransferOrderBase> {
        return TransferOrderBase::class.java
    }

    /**
     * Array form of the entity class.
     */
    override fun getArrayType(): Class<Array<TransferOrderBase>> {
        return Array<TransferOrderBase>::class.java
    }

    companion object Factory {
        private var created: TransferOrderRepository? = null
        val instance: TransferOrderRepository
            get() {
            if (created == null) {
                created = TransferOrderRepository()
            }
            return created as TransferOrderRepository
        }
    }

}
