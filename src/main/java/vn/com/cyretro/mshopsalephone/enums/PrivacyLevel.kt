/*
 * Public or private visibility, carried as the Int code 1 or 2.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PrivacyLevel(val value: Int) {
    PUBLIC(1),
    PRIVATE(2),
}
