package vn.com.cyretro.mshopsalephone.enums

/// <summary>
/// Module servive
/// </summary>
enum class ServiceModule(val type: Int) {
    /**
     * Codes run 1 to 9 in declaration order and are stored in type, not value.
     */
    AUTH(1), // Authentication service.
    DOWNLOAD(2), // Download service.
    UPLOAD(3), // Upload service.
    COMMON(4), // Common service.
    BE(5), // BE service.
    DB_OPTION(6), // DB option service.
    NPS(7), // NPS service.
    FIVE_SHOP(8), // 5Shop,
    FIVE_SHOP_MEMBERSHIP(9); // 5Shop

    /**
     * The empty companion lets extension functions be declared on the companion.
     */
    companion object
}
