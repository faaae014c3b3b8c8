package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.CouponInfo
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfo
import vn.com.cyretro.mshopsalephone.entities.request.GetCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.UnlockCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.FiveShopSAInvoice
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.Get5ShopAddPointParam
import vn.com.cyretro.mshopsalephone.entities.request.fiveShop.UpdateMembershipHistoryParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetAddPointFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetCouponInfoFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.response.fiveshop.Save5ShopSAInvoiceResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetAddPointFromLomasResponse
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetCouponInfoFromLomasData
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetCouponInfoFromLomasResponse
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.LoyaltyAction
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.network.fiveshop.FiveShopService
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils

/**
 * Quản lý các nghiệp vụ tích và trừ điểm khách hàng, liên quan đến quản lý thành viên
 */
object MembershipPointManager {

    /**
     * Tích điểm cho khách hàng dựa theo hóa đơn vừa mới tạo ra.
     * */
    suspend fun applyLoyaltyPoints(invoice: SAInvoice) {
        try {
            // Lấy thông tin của khách hàng
            val membershipID: Int? = invoice.membershipID ?: run {
                val customer = CustomerBL.getInstance().findCustomer(invoice.customerID ?: "")
                customer?.membershipID
            }

            // Without a membership on the invoice or its customer, no points are earned and
            // nothing is called.
            if (membershipID == null) return

            val totalAmount = invoice.totalAmount
            // Points are earned only on the part not paid with points. For example, a total of
            // 500000 with 50000 paid by points gives a point amount of 450000.
            val pointAmount = totalAmount - invoice.usedPointAmount

            // FiveShop takes precedence. Lomas is called only when the FiveShop membership option
            // is off, and no points are added when both options are off.
            if (AppSession.getDbOptionValue().isUseMembership) {
                /* Chuẩn bị param để call API cộng điểm khách hàng bên FiveShop */
                val param = Get5ShopAddPointParam(
                    membershipID,
                    NumberFormatter.firstNonNull(totalAmount, 0.0).toLong(),
                    pointAmount.toLong()
                )

                val response = FiveShopService.getInstance().getAddPoint(param)
                if (response.success) {
                    if (response.data?.success == true) {
                        // Gán thông tin điểm khách hàng nếu có
                        response.data?.data?.let {
                            invoice.addPoint = it.addPoint.toInt()
                        }
                        response.data?.data?.let {
                            invoice.availablePoint = it.availablePoint.toInt()
                        }
                    }
                }
            } else if (AppSession.getDbOptionValue().isUseLomasApp) {
                val param = GetAddPointFromLomasParam().apply {
                    customerId = membershipID
                    isAddPoint = true
                    // Lomas receives the point-earning amount as both the total and the pre-tax
                    // amount, while saAmount carries the full invoice total.
                    this.totalAmount = pointAmount
                    preTaxAmount = pointAmount
                    saAmount = totalAmount
                }

                val response: GetAddPointFromLomasResponse =
                    ApiServiceImpl.getInstance().getAddPointFromLomas(param)
                if (response.success) {
                    if (response.data?.success == true) {
                        // Gán thông tin điểm khách hàng nếu có
                        response.data?.data?.addPoint?.let {
                            invoice.addPoint = it.toInt()
                        }
                        response.data?.data?.availablePoint?.let {
                            invoice.availablePoint = it.toInt()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure is only logged. The invoice keeps whatever addPoint and availablePoint
            // values it had.
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Lấy thông tin Coupon
     * */
    suspend fun fetchCoupon(param: GetCouponParam): CouponInfo? {
        val response = FiveShopService.getInstance().getCoupon(param)
        if (response.success) {
            if (response.data?.success == true) {
                return response.data?.data
            }
        }

        return null
    }

    /**
     * Lấy thông tin Coupon từ Lomas
     * */
    suspend fun fetchCouponInfoFromLomas(param: GetCouponInfoFromLomasParam): GetCouponInfoFromLomasData? {
        val response: GetCouponInfoFromLomasResponse = ApiServiceImpl.getInstance()
            .getCouponInfoFromLomas(param)
        if (response.success) {
            // The inner success flag is not checked here, so the caller must inspect the returned
            // data itself.
            return response.data
        }
        return null
    }

    /**
     * Lưu thông tin Hóa đơn trên FiveShop
     * @param invoice Thông tin hóa đơn
     * @param details Thông tin chi tiết hóa đơn
     * @param payments Thông tin thanh toán
     * @param coupon Thông tin coupon đã sử dụng
     * */
    suspend fun saveFiveShopInvoice(
        invoice: SAInvoice,
        details: List<SAInvoiceDetail>,
        payments: ArrayList<SAInvoicePayment>,
        coupon: SAInvoiceCoupon?
    ): Save5ShopSAInvoiceResponse.Data {
        try {
            val membershipCode = invoice.membershipCode

            // If membership is off or the invoice has no member, or an empty member code, this
            // reports success so the sale can go ahead without syncing to FiveShop.
            if (!AppSession.getDbOptionValue()
                    .isUseMembership || invoice.membershipID == null || membershipCode == null || membershipCode.length <= 0
            ) {
                val fakeSuccessData = Save5ShopSAInvoiceResponse.Data()
                fakeSuccessData.success = true

                return fakeSuccessData
            }

            var customerDebtInfo: CustomerDebtInfo? = null
            // Debt info is loaded only when the bill shows customer debt. Otherwise null is passed
            // to update.
            if (AppSession.getDbOptionValue().isPresentCustomerDebtOnBill) {
                customerDebtInfo = CustomerBL.getInstance().getCustomerDebtInfo(invoice)
            }

            // Parse thông tin thành object HD FiveShop và gọi đồng bộ API
            val fiveShopInvoice = FiveShopSAInvoice()
            fiveShopInvoice.update(invoice, details, payments, coupon, customerDebtInfo)

            val response = FiveShopService.getInstance().save5ShopSAInvoice(fiveShopInvoice)

            // A response without data is treated as a failed save.
            return response.data ?: Save5ShopSAInvoiceResponse.Data().also {
                it.success = false // Sự kiện save HĐ chưa thành công
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        // Reached only after an exception, which is reported as a failed save.
        return Save5ShopSAInvoiceResponse.Data().also {
            it.success = false // Sự kiện save HĐ chưa thành công
        }
    }

    /**
     * Gọi api unlockCoupon
     * */
    suspend fun unlockCoupon(param: UnlockCouponParam): Boolean {
        val response = FiveShopService.getInstance().unlockCoupon(param)
        if (response.success) {
            // A transport success without data counts as not unlocked.
            return response.data?.success == true
        }

        return false
    }

    /**
     * Đồng bộ lưu lịch sử sử dụng điểm khách hàng
     * */
    suspend fun updateMembershipHistory(invoice: SAInvoice?, isAddPoint: Boolean): Boolean {
        var isSuccess = true

        try {
            // Chỉ xử lý các trường hợp có sử dụng điểm và trừ điểm. Đối với trường hợp tích điểm, tạm thời ko xử lý.
            if (invoice != null && invoice.usedPoint == 0) return true

            val refNo = invoice?.refNo ?: ""
            val noteMemberHistory =
                if (!isAddPoint) ResourceUtils.getFormattedString(
                    R.string.invoice_update_minus_point_membership_history,
                    refNo
                )
                else ResourceUtils.getFormattedString(
                    R.string.invoice_update_add_point_membership_history,
                    refNo
                )

            // The arguments are positional. Adding points sends EditMode.EDIT and puts usedPoint
            // in the added column, while subtracting sends EditMode.ADD and puts it in the
            // subtracted column.
            val param = UpdateMembershipHistoryParam(
                noteMemberHistory,
                if (isAddPoint) EditMode.EDIT.value else EditMode.ADD.value,
                if (isAddPoint) LoyaltyAction.ADD_POINT.value else LoyaltyAction.MINUS_POINT.value,
                invoice?.membershipCode,
                invoice?.membershipID,
                invoice?.memberLevelID,
                invoice?.refNo,
                invoice?.refType,
                AppSession.getBranch()?.address,
                AppSession.getBranch()?.branchName,
                AppSession.getBranch()?.tel,
                if (isAddPoint) NumberFormatter.firstNonNull(invoice?.usedPoint, 0).toInt() else 0,
                if (isAddPoint) 0 else invoice?.usedPoint,
                SessionCache.instance.loginObject?.userId,
                SessionCache.instance.loginObject?.fullName,
            )

            val response = FiveShopService.getInstance().updateMembershipHistory(param)
            // An explicit false from the server marks failure. A missing body leaves the result
            // true; an exception (a failed call) is logged and marks failure.
            if (response.data != null && !response.data?.success!!) {
                isSuccess = false
            }
        } catch (e: Exception) {
            isSuccess = false
            ExceptionLogger.logException(e)
        }

        return isSuccess
    }

    /**
     * Đồng bộ lịch sử sử dụng điểm khách hàng
     * */
    suspend fun syncMembershipHistory(invoice: SAInvoice, isAddPoint: Boolean = false): Boolean {
        var isSuccess = true
        try {
            // The call above already catches its own exceptions, so the result here defaults to
            // true if anything is thrown.
            isSuccess = updateMembershipHistory(invoice, isAddPoint)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

        return isSuccess
    }
}
