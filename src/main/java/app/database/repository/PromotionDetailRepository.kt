/*
 * Ties PromotionDetailBase to EntityRepository through the two class overrides and keeps the
 * single repository in created.
 */
package app.database.repository

import app.db.base.EntityRepository
import vn.com.cyretro.mshopsalephone.entities.base.PromotionDetailBase

/**
 * One shared repository for PromotionDetailBase; only instance can create it, because the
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
        /**
         * Stays null until instance is first read; after that it holds the same repository for
         * every later call.
         */
        private var created: PromotionDetailRepository? = null
        val instance: PromotionDetailRepository
            get() {
            if (created == null) {
                created = PromotionDetailRepository()
            }
            // Kotlin forbids a smart cast on this mutable property, so the cast is explicit.
            return created as PromotionDetailRepository
        }
    }

}
