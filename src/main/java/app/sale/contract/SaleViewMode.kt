package app.sale.contract

/**
 * Chế độ hiển thị màn hình bán hàng.
 */
enum class SaleViewMode(val value: Int) {
    /**
     * Integer code for each mode, equal to its ordinal here.
     */
    TAKE_BILL_VIEW(0),
    SALE_VIEW(1)
}
