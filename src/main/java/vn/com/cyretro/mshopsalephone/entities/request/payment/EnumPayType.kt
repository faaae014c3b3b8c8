/*
 * Lists pay types, each mapped to the two-digit string code sent in requests.
 */
package vn.com.cyretro.mshopsalephone.entities.request.payment

enum class EnumPayType(val value: String) {
    PAYMENT_GATEWAY("01"),
    PRODUCT("02"),
    MERCHANDISER_LOCATION("03"),
    INVOICE("04"),
    MOMO("05"),
    VIETTELPAY("06"),
    ZALOPAY("07")
}
