package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Each entry carries its own numeric value, so reordering entries leaves codes unchanged.
 */
enum class ENotificationAppType(val value: Int) {
    /// Phần mềm bán hàng
    SALE(3),

    /// Phần mềm tư vấn bán hàng
    CONSULTANT(4);

}
