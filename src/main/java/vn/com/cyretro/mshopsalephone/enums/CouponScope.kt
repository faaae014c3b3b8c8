package vn.com.cyretro.mshopsalephone.enums

//Phạm vi áp dụng
enum class CouponScope(var value: Int) {
    /**
     * value is declared var, so it is writable from outside.
     */
    ALL( 1), //tất cả vật tư, hàng hóa
    CATEGORY_ITEM(2),//nhóm hàng hóa
    ITEM(3);//Hàng hóa


    companion object {
        /**
         * Unrecognised codes fall back to ITEM, not ALL.
         */
        fun fromValue(value: Int): CouponScope {
            return when (value) {
                1 -> ALL
                2 -> CATEGORY_ITEM
                3 -> ITEM
                else -> ITEM
            }
        }
    }
}
