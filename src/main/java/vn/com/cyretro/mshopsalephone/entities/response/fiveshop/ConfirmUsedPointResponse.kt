/*
 * Gson maps a used-point confirmation reply onto this envelope of code, environment and success
 * flag, with a nested Data object holding a second success flag plus edit-mode and error fields.
 */
package vn.com.cyretro.mshopsalephone.entities.response.fiveshop

import com.google.gson.annotations.SerializedName

class ConfirmUsedPointResponse {
    /**
     * Nullable but starting at 0, so a reply without the Code key reads as 0.
     */
    @SerializedName("Code")
    var code: Int? = 0

    @SerializedName("Environment")
    var environment:String?= null

    @SerializedName("Success")
    var success:Boolean = false

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("BakEditMode")
        var bakEditMode: Int? = null

        @SerializedName("EditMode")
        var editMode: Int? = null

        @SerializedName("ErrorType")
        var errorType: Int?= null

        @SerializedName("IsAutoGenPrimaryKey")
        var isAutoGenPrimaryKey:Boolean = false

        @SerializedName("Success")
        var success:Boolean = false
    }
}
