/*
 * Home filter attribute choices, with COLOR coded 1 and SIZE coded 2.
 */
package vn.com.cyretro.mshopsalephone.entities

enum class HomeFilterAttributeEnum(val value: Int) {
    COLOR(1),
    SIZE(2);
}
