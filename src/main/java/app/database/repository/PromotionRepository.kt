package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionBase

/**
 * Private constructor; use obtain(), which returns one shared repository.
 */
class PromotionRepository private constructor() : EntityRepository<PromotionBase>() {

    override fun getEntityType(): Class<PromotionBase> {
        return PromotionBase::class.java
    }

    override fun getArrayType(): Class<Array<PromotionBase>> {
        return Array<PromotionBase>::class.java
    }

    companion object Factory{
        private var instance : PromotionRepository? = null
        fun obtain() : PromotionRepository{
            // Created the first time obtain() runs and reused afterwards.
            if (instance == null){
                instance = PromotionRepository()
            }
            return instance as PromotionRepository
        }
    }

}
