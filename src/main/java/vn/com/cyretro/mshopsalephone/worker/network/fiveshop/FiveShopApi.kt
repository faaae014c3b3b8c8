/*
 * Declares the suspend calls a caller makes for FiveShop points, coupons, membership cards and
 * sale invoices, each returning a typed response. FiveShopService implements every method by
 * forwarding it to a Retrofit proxy, so the calls must run from a coroutine and any network or
 * parsing failure comes back as an exception from the call.
 */
package vn.com.cyretro.mshopsalephone.worker.network.fiveshop

import vn.com.cyretro.mshopsalephone.entities.model.CustomerUpdateMemberLevel
import vn.com.cyretro.mshopsalephone.entities.request.GetCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.UnlockCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.UseCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.FiveShopSAInvoice
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.Get5ShopAddPointParam
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.UpdateMembershipHistoryParam
import vn.com.cyretro.mshopsalephone.entities.response.GetCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.UnlockCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.UseCouponResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.GetAddPointResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.MembershipCardPolicyResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.Save5ShopSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UpdateMembershipLevelResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UsedPointBaseResponse

interface FiveShopApi {
    suspend fun getAddPoint(param: Get5ShopAddPointParam): GetAddPointResponse
    suspend fun getCoupon(param: GetCouponParam): GetCouponResponse
    /**
     * Takes only the numeric id; the implementation adds the app build version itself.
     */
    suspend fun getMembershipCardPolicy(id: Int): MembershipCardPolicyResponse
    suspend fun save5ShopSAInvoice(invoice: FiveShopSAInvoice): Save5ShopSAInvoiceResponse
    suspend fun unlockCoupon(param: UnlockCouponParam): UnlockCouponResponse
    suspend fun updateMemberShipCard(level: CustomerUpdateMemberLevel): UpdateMembershipLevelResponse
    suspend fun updateMembershipHistory(param: UpdateMembershipHistoryParam): UsedPointBaseResponse
    suspend fun useCoupon(param: UseCouponParam): UseCouponResponse
    /**
     * Unlike its neighbours, this takes three raw values instead of a request object, so a caller
     * fills each argument directly.
     */
    suspend fun usedPoint(idMembershipLevel: Int, totalAmount: Int, currencyCode: String): UsedPointBaseResponse

}
