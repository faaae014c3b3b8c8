/*
 * Gson maps a membership-level update reply onto an envelope of code, environment and success,
 * wrapping a Data object with edit-mode, error and success fields.
 */
package vn.com.cyretro.mshopsalephone.entities.response.fiveshop

import com.google.gson.annotations.SerializedName

class UpdateMembershipLevelResponse {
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

        @SerializedName("EditMode")
        var editMode: Int? = null

        @SerializedName("ErrorType")
        var errorType: Int? = null

        /**
         * Non-null Boolean, so it stays false when the key is missing.
         */
        @SerializedName("IsAutoGenPrimaryKey")
        var isAutoGenPrimaryKey: Boolean = false

        @SerializedName("Success")
        var success: Boolean = false
    }
}
