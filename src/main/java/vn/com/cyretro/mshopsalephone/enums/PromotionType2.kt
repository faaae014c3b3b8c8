package vn.com.cyretro.mshopsalephone.enums

enum class PromotionType2(val value: Int) {
    /**
     * UNKNOWN (-1) is only what fromValue returns for null or unrecognised codes.
     */
    UNKNOWN(-1),

    /// <summary>
    /// Giảm giá cho hóa đơn
    /// </summary>
    DISCOUNT_FOR_INVOICE(1),


    /// <summary>
    /// Giảm giá cho mặt hàng
    /// </summary>
    DISCOUNT_FOR_ITEM(2),


    /// <summary>
    /// Quà tặng
    /// </summary>
    DONATE(3),


    /// <summary>
    /// Mua M được tặng N
    /// </summary>
    BUY_M_GET_N(4),


    /// <summary>
    /// Theo bậc thang (theo level)
    /// </summary>
    BY_LEVEL(5);

    companion object {
        /**
         * A new type needs both a constant and a branch here, or it reads back as UNKNOWN.
         */
        fun fromValue(value: Int?): PromotionType2 {
            return when (value) {
                1 -> DISCOUNT_FOR_INVOICE
                2 -> DISCOUNT_FOR_ITEM
                3 -> DONATE
                4 -> BUY_M_GET_N
                5 -> BY_LEVEL
                else -> UNKNOWN
            }
        }
    }

}
