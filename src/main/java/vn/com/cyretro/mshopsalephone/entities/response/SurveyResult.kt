package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class SurveyResult {
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    var success = false
    /**
     * Data starts as an empty non-null list, so it can be iterated without checks.
     */
    var data = listOf<SurveyCustom>()
}
