package vn.com.cyretro.mshopsalephone.enums

//Cơ sở chiết khấu
enum class DiscountBasis(val value: Int) {
    /**
     * Codes 1 to 3 match the fromValue branches.
     */
    BY_ITEM_QUANTITY(1), //Theo số lượng hàng hóa
    BY_ITEM_VALUE(2), //Theo giá trị hàng hóa
    BY_INVOICE_VALUE(3);//Theo giá trị hóa đơn


    companion object {
        /**
         * Null and unrecognised codes fall back to BY_ITEM_QUANTITY.
         */
        fun fromValue(value: Int?): DiscountBasis {
            return when (value) {
                1 -> BY_ITEM_QUANTITY
                2 -> BY_ITEM_VALUE
                3 -> BY_INVOICE_VALUE
                else -> BY_ITEM_QUANTITY
            }
        }
    }
}
