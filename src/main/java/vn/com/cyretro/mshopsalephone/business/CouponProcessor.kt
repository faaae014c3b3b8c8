/*
 * Handles coupons for a sales invoice: it builds a use-coupon request and sends it to the FiveShop
 * service, and checks whether an invoice's item total reaches a coupon's minimum amount. All three
 * checks sum the invoice lines the same way. A line counts at unitPrice times quantity (quantity
 * defaults to 1) only when it has no promotion ID and a discountAmount of exactly 0.0, or when the
 * coupon applies to all items; any other line adds zero. Each check returns true when its coupon
 * data is null or sets no amount condition.
 */
package vn.com.cyretro.mshopsalephone.business

import app.util.ExceptionLogger
import app.util.firstNonNull as nvl
import vn.com.cyretro.mshopsalephone.entities.CouponInfo
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.request.UseCouponParam
import vn.com.cyretro.mshopsalephone.entities.response.UseCouponResponseFromFiveShop
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetCouponInfoFromLomasData
import vn.com.cyretro.mshopsalephone.enums.CouponApplyCondition
import vn.com.cyretro.mshopsalephone.enums.CouponApplyConditionType
import vn.com.cyretro.mshopsalephone.enums.DiscountValueType
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionType
import vn.com.cyretro.mshopsalephone.worker.network.fiveshop.FiveShopService

object CouponProcessor {
    /**
     * Sử dụng coupon cho hóa đơn (Gọi API useCoupon)
     */
    suspend fun useCouponForInvoice(saInvoiceData: SAInvoiceData, saInvoiceCoupon: SAInvoiceCoupon): UseCouponResponseFromFiveShop? {

        // When the item total is nonzero and the discount is a fixed amount, the amount becomes a
        // percent of the total, e.g. 50000 off a 200000 total sends 25.0. In every other case the
        // stored percent is sent, or 0.0 if it is null, so a zero total never reaches the
        // division.
        val discountPercentAPI = if (saInvoiceData.saInvoice.totalItemAmount.nvl(0.0) != 0.0) {
            if (saInvoiceCoupon.discountType != null && saInvoiceCoupon.discountType == DiscountValueType.AMOUNT.value) {
                (saInvoiceCoupon.invoiceDiscountAmount.nvl(0.0) / saInvoiceData.saInvoice.totalItemAmount.nvl(
                    1.0
                )) * 100.0
            } else {
                saInvoiceCoupon.discountPercent ?: 0.0
            }
        } else {
            saInvoiceCoupon.discountPercent ?: 0.0
        }

        // Create request param
        val useCouponParam = UseCouponParam(
            couponCode = saInvoiceCoupon.couponCode ?: "",
            couponCodeId = saInvoiceCoupon.couponID.nvl(0),
            customerName = saInvoiceData.saInvoice.customerName,
            customerTel = saInvoiceData.saInvoice.customerTel,
            discountRate = discountPercentAPI.nvl(0.0),
            promotionAmount = saInvoiceCoupon.invoiceDiscountAmount.nvl(0.0),
            orderId = saInvoiceData.saInvoice.refID ?: "",
            saRefId = saInvoiceData.saInvoice.refID ?: "",
            saRefNo = saInvoiceData.saInvoice.refNo ?: ""
        )
        // Call API
        return try {
            // Any exception from the call is logged and the method returns null instead of
            // throwing to the caller.
            val useCouponResponse = FiveShopService.getInstance().useCoupon(useCouponParam)
            useCouponResponse.data
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            null
        }
    }

    fun isAmountConditionMet(
        saInvoiceData: SAInvoiceData,
        couponInfo: CouponInfo?
    ): Boolean {
        var isMet = true
        couponInfo?.let {
            if (it.applyConditionBy == PromotionConditionType.AmountCondition.value) {
                // Example: a line with promotion ID set, unitPrice 100000 and quantity 2 adds 0
                // unless the condition type is AllItem. A plain line at 30000 with a null quantity
                // adds 30000.
                val totalAmount = saInvoiceData.listDetailExtra.sumOf { wrapper ->
                    if ((wrapper.invoiceDetail?.promotionID.isNullOrEmpty()
                                && wrapper.invoiceDetail?.discountAmount == 0.0)
                        || couponInfo.applyConditionType == CouponApplyConditionType.AllItem.value
                    ) {
                        // A null invoiceDetail fails the first test, because a null discountAmount
                        // is not 0.0. Under AllItem it still adds only 0.0 × 1.0.
                        wrapper.invoiceDetail?.unitPrice.nvl(0.0) * wrapper.invoiceDetail?.quantity.nvl(1.0)
                    } else {
                        0.0
                    }
                }
                // A null threshold becomes 0.0, so any non-negative total passes.
                isMet = totalAmount >= couponInfo.applyConditionTotalAmount.nvl(0.0)
            }
        }
        return isMet
    }

    fun isCouponApplicable(saInvoiceData: SAInvoiceData, couponModel: SAInvoiceCoupon?): Boolean {
        var canApply = true
        couponModel?.let {
            if (it.applyConditionBy == PromotionConditionType.AmountCondition.value) {
                // Uses the same summing rule as isAmountConditionMet, but reads the condition
                // fields from the invoice's coupon model instead of CouponInfo.
                val total = saInvoiceData.listDetailExtra.sumOf { wrapper ->
                    if ((wrapper.invoiceDetail?.promotionID.isNullOrEmpty()
                                && wrapper.invoiceDetail?.discountAmount == 0.0)
                        || couponModel.applyConditionType == CouponApplyConditionType.AllItem.value
                    ) {
                        wrapper.invoiceDetail?.unitPrice.nvl(0.0) * wrapper.invoiceDetail?.quantity.nvl(1.0)
                    } else {
                        0.0
                    }
                }
                canApply = total >= couponModel.applyConditionTotalAmount.nvl(0.0)
            }
        }
        return canApply
    }

    fun isLomasCouponApplicable(
        saInvoiceData: SAInvoiceData,
        getCouponInfoFromLomasData: GetCouponInfoFromLomasData?
    ): Boolean {
        var canApply = true
        getCouponInfoFromLomasData?.let {
            // The check runs only when minInvoiceValue is set. An ALL_ITEM applyType counts every
            // line regardless of its promotion or discount.
            getCouponInfoFromLomasData.minInvoiceValue?.let {
                val total = saInvoiceData.listDetailExtra.sumOf { wrapper ->
                    if ((wrapper.invoiceDetail?.promotionID.isNullOrEmpty()
                                && wrapper.invoiceDetail?.discountAmount == 0.0)
                        || getCouponInfoFromLomasData.applyType == CouponApplyCondition.ALL_ITEM.value
                    ) {
                        wrapper.invoiceDetail?.unitPrice.nvl(0.0) * wrapper.invoiceDetail?.quantity.nvl(1.0)
                    } else {
                        0.0
                    }
                }
                // it here is minInvoiceValue, so the total must be at least that value.
                canApply = total >= it
            }
        }
        return canApply
    }
}
