/*
 * Result of a survey query, holding an ErrorType, a success flag that defaults to false, and the
 * list of SurveyCustom items.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class SurveyResult {
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success = false
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data = listOf<SurveyCustom>()
}
