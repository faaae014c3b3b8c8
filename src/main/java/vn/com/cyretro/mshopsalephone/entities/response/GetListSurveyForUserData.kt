/*
 * Holds the SurveyResult and UrlPerformSurvey strings under the same keys for Gson and
 * ColumnMapping; either stays null when its key is missing.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetListSurveyForUserData {
    @ColumnMapping(columnName = "SurveyResult")
    @SerializedName("SurveyResult")
    var surveyResult: String? = null
    @ColumnMapping(columnName = "UrlPerformSurvey")
    @SerializedName("UrlPerformSurvey")
    var urlPerformSurvey: String? = null
}
