package vn.com.cyretro.mshopsalephone.enums

/// <summary>
/// Nguồn tạo đơn hàng
/// </summary>
enum class OrderSource(val value: Int) {
    /// <summary>
    /// MShopSalePhone
    /// </summary>
    MShop(1),

    /// <summary>
    /// OrderOnline (5shop/MShopOnline)
    /// </summary>
    OrderOnline(2);

    /**
     * The empty companion lets extension functions be declared on the companion.
     */
    companion object
}
