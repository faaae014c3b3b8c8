/*
 * Lists contact channels keyed by Int, and fromCode turns a code that may be null back into a
 * channel.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class ContactChannel(val value: Int) {
    EMAIL(1),
    PHONE_NUMBER(2),
    APPLICATION(3);

    companion object {
        /**
         * Returns null for null or any code other than 1 to 3.
         */
        fun fromCode(code: Int?): ContactChannel? {
            return when (code) {
                1 -> EMAIL
                2 -> PHONE_NUMBER
                3 -> APPLICATION
                else -> null
            }
        }
    }
}
