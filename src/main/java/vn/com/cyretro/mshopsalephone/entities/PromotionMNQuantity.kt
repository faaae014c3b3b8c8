/*
 * Pairs a promotion detail with minimum and maximum quantities, both defaulting to 0.0.
 */
package vn.com.cyretro.mshopsalephone.entities

import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail

class PromotionMNQuantity (
        var promotionDetail: PromotionDetail? = null,
        var nMaxQuantity: Double = 0.0,
        var nMinQuantity: Double = 0.0
        ){
}
