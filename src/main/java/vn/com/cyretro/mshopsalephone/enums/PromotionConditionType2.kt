package vn.com.cyretro.mshopsalephone.enums

/**
 * Codes start at 1, not 0.
 */
enum class PromotionConditionType2(val value: Int) {
    /// <summary>
    /// Không có
    /// </summary>
    NONE(1),

    /// <summary>
    /// Tổng số lượng tất cả mặt hàng trong hóa đơn
    /// </summary>
    ALL_ITEM(2),

    /// <summary>
    /// Tổng số lượng một mặt hàng trong hóa đơn
    /// </summary>
    QUANTITY(3),

    /// <summary>
    /// Hàng không phải hàng khuyến mại
    /// </summary>
    ITEM_NOT_APPLY_PROMOTION(4);

    /**
     * The empty companion lets extension functions be declared on the companion.
     */
    companion object
}
