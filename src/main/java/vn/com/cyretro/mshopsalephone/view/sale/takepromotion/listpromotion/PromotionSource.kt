/*
 * Puts loading the promotion list for a date behind one method.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.model.Promotion

interface PromotionSource {
    fun loadPromotions(date: Date): List<Promotion>
}
