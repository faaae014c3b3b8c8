/*
 * Reads promotions for a date from the PromotionManager object.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import java.util.Date

import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.entities.model.Promotion

class PromotionSourceImpl : PromotionSource {
    override fun loadPromotions(date: Date): List<Promotion> {
        val promotionManager = PromotionManager
        // prepare runs before every query, so each load pays its cost again.
        promotionManager.prepare()
        return promotionManager.getPromotionsByDate(date)
    }
}
