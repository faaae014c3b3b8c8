package vn.com.cyretro.mshopsalephone.enums

/**
 * ECOM is code 0, and no fromValue converts an Int back.
 */
enum class SellingMode(val value: Int) {
    ECOM(0), // ECOM
    SHIPPING_PARTNER(1); // Đối tác vận chuyển
    companion object {
    }
}
