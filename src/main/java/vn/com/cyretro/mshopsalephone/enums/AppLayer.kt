/*
 * Tags an app layer with an integer code: NONE 0, FE 1, BE 2.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class AppLayer (val value: Int){
    NONE(0),
    FE(1),
    BE(2)
}
