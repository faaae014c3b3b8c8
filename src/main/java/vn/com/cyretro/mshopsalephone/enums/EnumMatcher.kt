/*
 * Checks whether a code that may be null equals the value of a PromotionType2; null never matches.
 */
package vn.com.cyretro.mshopsalephone.enums

object EnumMatcher {
    @JvmStatic
    fun matches(code: Int?, type: PromotionType2): Boolean {
        return code != null && code == type.value
    }
}
