package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionBase

/**
 * Private constructor; use instance, which returns one shared repository.
 */
class PromotionRepository private constructor() : EntityRepository<PromotionBase>() {

    override fun getEntityType(): Class<PromotionBase> {
        return PromotionBase::class.java
    }

    override fun getArrayType(): Class<Array<PromotionBase>> {
        return Array<PromotionBase>::class.java
    }

    companion object Factory{
        private var created: PromotionRepository? = null
        val instance: PromotionRepository
            get() {
            // Created the first time instance runs and reused afterwards.
            if (created == null){
                created = PromotionRepository()
            }
            return created as PromotionRepository
        }
    }

}
