package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionBranchApplyBase

/**
 * Single shared repository for PromotionBranchApplyBase entities; the private constructor leaves
 * obtain() as the only entry point.
 */
class PromotionBranchApplyRepository private constructor() : EntityRepository<PromotionBranchApplyBase>() {

    override fun getEntityType(): Class<PromotionBranchApplyBase> {
        return PromotionBranchApplyBase::class.java
    }

    override fun getArrayType(): Class<Array<PromotionBranchApplyBase>> {
        return Array<PromotionBranchApplyBase>::class.java
    }

    companion object Factory {
        private var instance: PromotionBranchApplyRepository? = null
        fun obtain(): PromotionBranchApplyRepository {
            // The instance is created once, on first call, then reused.
            if (instance == null) {
                instance = PromotionBranchApplyRepository()
            }
            return instance as PromotionBranchApplyRepository
        }
    }

}
