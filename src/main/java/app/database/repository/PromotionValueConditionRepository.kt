/*
 * Registers PromotionValueConditionBase with EntityRepository and keeps one repository that
 * instance builds on first use.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionValueConditionBase

class PromotionValueConditionRepository private constructor() : EntityRepository<PromotionValueConditionBase>() {

    override fun getEntityType(): Class<PromotionValueConditionBase> {
        return PromotionValueConditionBase::class.java
    }

    override fun getArrayType(): Class<Array<PromotionValueConditionBase>> {
        return Array<PromotionValueConditionBase>::class.java
    }

    /**
     * Only instance can create this repository; it returns one shared instance.
     */
    companion object Factory{
        private var created: PromotionValueConditionRepository? = null
        val instance: PromotionValueConditionRepository
            get() {
            // Copying created into a local lets Kotlin smart-cast it to non-null, so the return
            // needs no cast.
            var current = created
            if (current == null){
                current = PromotionValueConditionRepository()
                // Stored so that later reads return this same object instead of building another.
                created = current
            }
            return current
        }
    }

}
