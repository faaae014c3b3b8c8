package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.TransferOrderDetailBase

/**
 * One repository for TransferOrderDetailBase, shared through obtain(); the private constructor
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
        private var instance: TransferOrderDetailRepository? = null
        fun obtain(): TransferOrderDetailRepository {
            // Created only when obtain() is first called; kept for later calls.
            if (instance == null) {
                instance = TransferOrderDetailRepository()
            }
            return instance as TransferOrderDetailRepository
        }
    }

}
