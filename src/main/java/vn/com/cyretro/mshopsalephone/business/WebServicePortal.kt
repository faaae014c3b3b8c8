package vn.com.cyretro.mshopsalephone.business

import kotlinx.coroutines.coroutineScope

import vn.com.cyretro.mshopsalephone.entities.response.PromotionLimitResponse

/**
 * Look-ups of promotion settings kept on the shop's server.
 */
object WebServicePortal {

    /** Same object, for callers that go through an instance. */
    val instance: WebServicePortal
        get() = this

    /**
     * How far the promotion [promotionId] may still be used on the invoice [invoiceId]
     * (promotions/PromotionLimitInfo). The server reads the branch from the session's headers, so
     * [branchId] must be the session's branch; no customer is sent.
     */
    suspend fun fetchPromotionActionConfig(
        @Suppress("UNUSED_PARAMETER") branchId: String,
        promotionId: String,
        invoiceId: String
    ): PromotionLimitResponse {
        return coroutineScope {
            PromotionLimitInfoLambda(promotionId, null, invoiceId)(this) as PromotionLimitResponse
        }
    }
}
