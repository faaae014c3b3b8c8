/*
 * Gson maps a used-point reply onto an envelope of code, environment and success, whose Data
 * object carries a single numeric Data value beside edit-mode, error and success fields.
 */
package vn.com.cyretro.mshopsalephone.entities.response.fiveshop

import com.google.gson.annotations.SerializedName

class UsedPointBaseResponse {
    @SerializedName("Code")
    var code: Int? = 0

    @SerializedName("Environment")
    var environment: String? = null

    @SerializedName("Success")
    var success: Boolean = false

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("BakEditMode")
        var bakEditMode: Int? = null

        /**
         * Starts at 0.0, so a reply without this key reads as zero.
         */
        @SerializedName("Data")
        var data: Double? = 0.0

        @SerializedName("EditMode")
        var editMode: Int? = null

        @SerializedName("ErrorType")
        var errorType: Int? = null

        @SerializedName("IsAutoGenPrimaryKey")
        var isAutoGenPrimaryKey: Boolean = false

        @SerializedName("Success")
        var success: Boolean = false
    }
}
