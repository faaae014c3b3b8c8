/*
 * Configures EntityRepository for PromotionBranchApplyBase by returning the entity class and its
 * array class. The Factory companion builds the one repository when it is first needed and caches
 * it.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionBranchApplyBase

/**
 * Single shared repository for PromotionBranchApplyBase entities; the private constructor leaves
 * instance as the only entry point.
 */
class PromotionBranchApplyRepository private constructor() : EntityRepository<PromotionBranchApplyBase>() {

    override fun getEntityType(): Class<PromotionBranchApplyBase> {
        return PromotionBranchApplyBase::class.java
    }

    /**
     * Gives the Class of Array<PromotionBranchApplyBase>, which cannot be derived from an erased
     * type parameter.
     */
    override fun getArrayType(): Class<Array<PromotionBranchApplyBase>> {
        return Array<PromotionBranchApplyBase>::class.java
    }

    companion object Factory {
        private var created: PromotionBranchApplyRepository? = null
        val instance: PromotionBranchApplyRepository
            get() {
            if (created == null) {
                created = PromotionBranchApplyRepository()
            }
            // Cast, since created is mutable and cannot be smart-cast.
            return created as PromotionBranchApplyRepository
        }
    }

}
