/*
 * Adapts EntityRepository to SaleChannelBase and keeps one lazily built instance for its callers.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.SaleChannelBase

class SaleChannelCache private constructor() : EntityRepository<SaleChannelBase>() {

    companion object {
        private var instance: SaleChannelCache? = null
        /**
         * Creates SaleChannelCache on the first call only; the cast turns the nullable field into
         * the non-null return type.
         */
        fun getInstance() : SaleChannelCache{
            if (instance == null) {
                instance = SaleChannelCache()
            }
            return instance as SaleChannelCache
        }
    }

    override fun getArrayType(): Class<Array<SaleChannelBase>> {
        return Array<SaleChannelBase>::class.java
    }

    override fun getEntityType(): Class<SaleChannelBase> {
        return SaleChannelBase::class.java
    }
}
