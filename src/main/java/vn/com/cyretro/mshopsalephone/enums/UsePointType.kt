/*
 * Holds a single point-use type, with code 2.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class UsePointType(val value: Int) {
    USE_POINT(2)
}
