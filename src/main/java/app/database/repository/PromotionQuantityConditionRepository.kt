/*
 * Backs PromotionQuantityConditionBase with the generic EntityRepository by naming its entity and
 * array classes. The Factory companion hands out one repository, created the first time instance
 * is read.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionQuantityConditionBase

/**
 * The private constructor means instance is the only way to get an instance; all callers receive
 * the same repository.
 */
class PromotionQuantityConditionRepository private constructor() : EntityRepository<PromotionQuantityConditionBase>() {

    /**
     * Kotlin erases the base class's type parameter at runtime, so the concrete Class is returned
     * explicitly.
     */
    override fun getEntityType(): Class<PromotionQuantityConditionBase> {
        return PromotionQuantityConditionBase::class.java
    }

    override fun getArrayType(): Class<Array<PromotionQuantityConditionBase>> {
        return Array<PromotionQuantityConditionBase>::class.java
    }

    companion object Factory {
        private var created: PromotionQuantityConditionRepository? = null
        /**
         * Java callers reach it as PromotionQuantityConditionRepository.Factory.getInstance().
         */
        val instance: PromotionQuantityConditionRepository
            get() {
            if (created == null) {
                created = PromotionQuantityConditionRepository()
            }
            return created as PromotionQuantityConditionRepository
        }
    }

}
