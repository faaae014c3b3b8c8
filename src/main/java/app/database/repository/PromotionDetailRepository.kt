package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionDetailBase

/**
 * One shared repository for PromotionDetailBase; only obtain() can create it, because the
 * constructor is private.
 */
class PromotionDetailRepository private constructor() : EntityRepository<PromotionDetailBase>() {

    override fun getEntityType(): Class<PromotionDetailBase> {
        return PromotionDetailBase::class.java
    }

    override fun getArrayType(): Class<Array<PromotionDetailBase>> {
        return Array<PromotionDetailBase>::class.java
    }

    companion object Factory {
        private var instance: PromotionDetailRepository? = null
        fun obtain(): PromotionDetailRepository {
            // Built once, on the first request.
            if (instance == null) {
                instance = PromotionDetailRepository()
            }
            return instance as PromotionDetailRepository
        }
    }

}
