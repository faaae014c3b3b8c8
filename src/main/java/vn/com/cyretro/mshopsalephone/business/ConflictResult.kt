package vn.com.cyretro.mshopsalephone.business

/**
 * Kết quả kiểm tra xung đột.
 *
 * - `onInvoice`: xung đột trên hóa đơn.
 * - `onItem`: xung đột trên mặt hàng.
 * - `onCoupon`: xung đột coupon.
 */
data class ConflictResult(
    val onInvoice: InvoiceConflictHandler.PromotionConflictResult?,
    val onItem: InvoiceConflictHandler.PromotionConflictResult?,
    var onCoupon: InvoiceConflictHandler.CouponConflictResult?,
) {
    /**
     * This is recomputed on every read. Because onCoupon is a var, the result can change after
     * construction.
     */
    fun hasConflict(): Boolean = onInvoice != null || onItem != null || onCoupon != null
}
