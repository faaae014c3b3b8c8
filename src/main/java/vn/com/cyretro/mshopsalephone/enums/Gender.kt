/*
 * Gender codes 0 to 2; the empty companion allows extension functions.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class Gender(val value: Int) {
    MALE(0),
    FEMALE(1),
    NONE(2);

    companion object
}
