package app.sale.promotion

/**
 * enum quản lý chứng từ áp dụng giảm giá khuyến mại theo hoá đơn hay mặt hàng
 */
enum class InvoiceTarget(val value: Int) {
    /**
     * Áp dụng theo hoá đơn
     */
    FOR_SAINVOICE(1),
    /**
     * Áp dụng theo mặt hàng
     */
    FOR_SAINVOICE_DETAIL(2);

    companion object {
        /**
         * @param [value] giá trị enum cần convert
         * @return [InvoiceTarget] kiểu InvoiceTarget
         */
        fun fromValue(value: Int): InvoiceTarget {
            // Any value other than 1 or 2, including 0 or a negative number, falls back to
            // FOR_SAINVOICE instead of failing.
            return when (value) {
                1 -> FOR_SAINVOICE
                2 -> FOR_SAINVOICE_DETAIL
                else -> FOR_SAINVOICE
            }
        }
    }
}
