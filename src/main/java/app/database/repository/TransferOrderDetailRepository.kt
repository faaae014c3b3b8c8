package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.TransferOrderDetailBase

/**
 * One repository for TransferOrderDetailBase, shared through instance; the private constructor
 * blocks direct creation.
 */
class TransferOrderDetailRepository private constructor() : EntityRepository<TransferOrderDetailBase>() {

    override fun getEntityType(): Class<TransferOrderDetailBase> {
        return TransferOrderDetailBase::class.java
    }

    override fun getArrayType(): Class<Array<TransferOrderDetailBase>> {
        return Array<TransferOrderDetailBase>::class.java
    }

    companion object Factory {
        private var created: TransferOrderDetailRepository? = null
        val instance: TransferOrderDetailRepository
            get() {
            // Created only when instance is first called; kept for later calls.
            if (created == null) {
                created = TransferOrderDetailRepository()
            }
            return created as TransferOrderDetailRepository
        }
    }

}
