package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionQuantityConditionBase

/**
 * The private constructor means obtain() is the only way to get an instance; all callers receive
 * the same repository.
 */
class PromotionQuantityConditionRepository private constructor() : EntityRepository<PromotionQuantityConditionBase>() {

    override fun getEntityType(): Class<PromotionQuantityConditionBase> {
        return PromotionQuantityConditionBase::class.java
    }

    override fun getArrayType(): Class<Array<PromotionQuantityConditionBase>> {
        return Array<PromotionQuantityConditionBase>::class.java
    }

    companion object Factory {
        private var instance: PromotionQuantityConditionRepository? = null
        fun obtain(): PromotionQuantityConditionRepository {
            // Created on the first call, then reused.
            if (instance == null) {
                instance = PromotionQuantityConditionRepository()
            }
            return instance as PromotionQuantityConditionRepository
        }
    }

}
