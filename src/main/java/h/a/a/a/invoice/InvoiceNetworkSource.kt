/*
 * Each suspend method looks up its backend singleton through getInstance() at call time and
 * returns that service's result as it is, with no caching, mapping or error handling here.
 * Membership-card policy and point spending go to FiveShopService, customer debt goes to
 * CustomerBL, and both Lomas lookups go to ApiServiceImpl. Because nothing here catches
 * exceptions, a failing service call surfaces in the caller's coroutine. The class is abstract, so
 * only a concrete subclass can be instantiated.
 */
package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.business.CustomerBL
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetAmountByPointFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetMembershipInfoFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.MembershipCardPolicyResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UsedPointBaseResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetAmountByPointFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetMembershipInfoFromLomasResponse
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.network.fiveshop.FiveShopService

/**
 * Implements [InvoiceRepository] by forwarding each call to the matching service.
 */
abstract class InvoiceNetworkSource : InvoiceRepository {

    // ── FiveShop ──────────────────────────────────────────────────────────
    override suspend fun getMembershipCardPolicy(
        customerId: Int,
    ): MembershipCardPolicyResponse =
        FiveShopService.getInstance().getMembershipCardPolicy(customerId)

    // ── Customer ──────────────────────────────────────────────────────────
    override suspend fun getCustomerDebtInfo(
        invoice: SAInvoice,
    ): CustomerDebtInfo? =
        CustomerBL.getInstance().getCustomerDebtInfo(invoice)

    // ── Lomas Membership ──────────────────────────────────────────────────
    override suspend fun getAmountByPointFromLomas(
        param: GetAmountByPointFromLomasParam,
    ): GetAmountByPointFromLomasResponse =
        ApiServiceImpl.getInstance().getAmountByPointFromLomas(param)

    /**
     * Like the points lookup above, this uses ApiServiceImpl and hands back its response
     * unchanged.
     */
    override suspend fun getMembershipInfoFromLomas(
        param: GetMembershipInfoFromLomasParam,
    ): GetMembershipInfoFromLomasResponse =
        ApiServiceImpl.getInstance().getMembershipInfoFromLomas(param)

    /**
     * Passes saInvoiceId, usedPoint and customerCode straight through in that order; the point
     * amount and the code are not checked here.
     */
    override suspend fun usedPoint(
        saInvoiceId: Int,
        usedPoint: Int,
        customerCode: String,
    ): UsedPointBaseResponse =
        FiveShopService.getInstance()
            .usedPoint(saInvoiceId, usedPoint, customerCode)
}
