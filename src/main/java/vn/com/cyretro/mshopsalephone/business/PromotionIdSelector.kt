package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.model.Promotion

/**
 * Trả về id của chương trình
 */
internal object PromotionIdSelector : (Promotion) -> CharSequence {
    override fun invoke(promotion: Promotion): CharSequence {
        // A null promotionID becomes empty text, so this never returns null.
        return promotion.promotionID ?: ""
    }
}
