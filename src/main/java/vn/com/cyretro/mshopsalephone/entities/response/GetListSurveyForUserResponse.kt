/*
 * Wraps one GetListSurveyForUserData in Data with a Success flag; unlike most replies here it
 * carries no Code or Total.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetListSurveyForUserResponse {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: GetListSurveyForUserData? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
}
