/*
 * Sales sources, each tagged with a code from 1 to 3.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class SalesSource(val value: Int) {
    OCM(1),
    WEBSITE(2),
    MOBILE(3),
    ;

    companion object {
        /**
         * Null or any code outside 1–3 yields OCM, so fromValue(null) returns OCM.
         */
        fun fromValue(value: Int?): SalesSource {
            return when (value) {
                1 -> OCM
                2 -> WEBSITE
                3 -> MOBILE
                else -> OCM
            }
        }
    }
}
