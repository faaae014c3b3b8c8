/*
 * Gson reads a points-added reply into an envelope whose Data object nests a further Data object
 * holding the point figures, so the JSON path to them is Data, then Data, then AddPoint or
 * AvailablePoint.
 */
package vn.com.cyretro.mshopsalephone.entities.response.fiveshop

import com.google.gson.annotations.SerializedName

class GetAddPointResponse {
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

        @SerializedName("Data")
        var data: Data? = null
        /**
         * Both counts are Long and start at 0, so an absent key reads as zero points.
         */
        class Data {
            @SerializedName("AddPoint")
            var addPoint: Long = 0

            @SerializedName("AvailablePoint")
            var availablePoint: Long = 0
        }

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
