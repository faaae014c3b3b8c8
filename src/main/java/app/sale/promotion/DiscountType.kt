package app.sale.promotion

/**
 * enum mô tả các loại giá trị giảm giá hoá đơn
 */
enum class DiscountType(val value: Int) {
    /**
     * Giảm theo tỉ lệ
     */
    DISCOUNT_RATE(1),
    /**
     * Giảm theo số tiền
     */
    DISCOUNT_AMOUNT(2)
}
