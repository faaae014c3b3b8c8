package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import vn.com.cyretro.mshopsalephone.business.PromotionManager

/**
 * Exceptions are not caught here and reach the caller; the result is untyped.
 */
@Throws(Exception::class)
internal suspend fun queryPromotionsCoroutine(first: String, second: String, third: String): Any? {
    return PromotionManager.fetchPromotionLimit(first, second, third)
}
