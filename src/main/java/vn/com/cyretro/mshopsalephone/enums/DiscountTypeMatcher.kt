/*
 * Tells whether a raw integer code equals the value of the given ItemType.
 */
package vn.com.cyretro.mshopsalephone.enums

object DiscountTypeMatcher {
    fun matches(code: Int?, d: ItemType): Boolean {
        return code == d.value
    }
}
