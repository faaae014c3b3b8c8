/*
 * Enumerates download and upload outcomes, each carrying its own name as its string value.
 */
package vn.com.cyretro.mshopsalephone.entities

enum class ELogDataAction(val value: String) {
    DOWNLOAD_SUCESS("DOWNLOAD_SUCESS"),
    DOWNLOAD_FAILED("DOWNLOAD_FAILED"),
    UPLOAD_SUCESS("UPLOAD_SUCESS"),
    UPLOAD_FAILED("UPLOAD_FAILED");
}
