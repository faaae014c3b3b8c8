package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetAmountByPointFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetMembershipInfoFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.MembershipCardPolicyResponse
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.UsedPointBaseResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetAmountByPointFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetMembershipInfoFromLomasResponse

/**
 * Interface cho Repository
 */
interface InvoiceRepository {
    /**
     * Lấy chính sách hội viên
     */
    suspend fun getMembershipCardPolicy(customerCardTypeID: Int): MembershipCardPolicyResponse?

    /**
     * Lấy thông tin công nợ khách hàng
     */
    suspend fun getCustomerDebtInfo(invoice: SAInvoice): CustomerDebtInfo?

    /**
     * Lấy giá trị quy đổi điểm
     */
    suspend fun getAmountByPointFromLomas(param: GetAmountByPointFromLomasParam): GetAmountByPointFromLomasResponse?

    /**
     * Lấy thông tin hội viên
     */
    suspend fun getMembershipInfoFromLomas(param: GetMembershipInfoFromLomasParam): GetMembershipInfoFromLomasResponse?

    /**
     * Sử dụng điểm
     */
    suspend fun usedPoint(customerId: Int, numPoint: Int, phoneNumber: String): UsedPointBaseResponse?
}
