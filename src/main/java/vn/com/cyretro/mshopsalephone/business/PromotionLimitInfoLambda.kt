/*
 * Holds three string values and, when invoked, passes them in constructor order to
 * ApiServiceImpl.getPromotionLimitInfo. It returns that call's result untyped as Any?, and the
 * scope argument is not used.
 */
package vn.com.cyretro.mshopsalephone.business

import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

/**
 * Lấy thông tin hạn mức của chương trình khuyến mãi
 */
internal class PromotionLimitInfoLambda(
    firstValue: String?,
    secondValue: String?,
    private val thirdValue: String?,
) {
    private val secondValue: String? = secondValue
    private val firstValue: String? = firstValue
    suspend operator fun invoke(scope: CoroutineScope): Any? {
        return ApiServiceImpl.getInstance().getPromotionLimitInfo(firstValue, this@PromotionLimitInfoLambda.secondValue, thirdValue)
    }
}
