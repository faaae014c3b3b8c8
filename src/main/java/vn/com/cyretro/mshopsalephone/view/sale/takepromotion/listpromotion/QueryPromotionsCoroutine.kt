package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.entities.response.PromotionLimitInfo

/**
 * Exceptions are not caught here and reach the caller; the result is the server's limit info, or null.
 */
@Throws(Exception::class)
internal suspend fun queryPromotionsCoroutine(first: String, second: String, third: String): PromotionLimitInfo? {
    return PromotionManager.fetchPromotionLimit(first, second, third)
}
