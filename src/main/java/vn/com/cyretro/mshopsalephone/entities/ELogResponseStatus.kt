/*
 * Two log response statuses, each carrying its name as its string value.
 */
package vn.com.cyretro.mshopsalephone.entities

enum class ELogResponseStatus(val value: String) {
    SUCESS("SUCESS"),
    FAILED("FAILED");
}
