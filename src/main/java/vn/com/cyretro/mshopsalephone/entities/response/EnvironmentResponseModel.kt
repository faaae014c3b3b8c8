/*
 * Holds a reply naming an environment as a string, with a code and a success flag; code and
 * environment stay null when their keys are absent.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class EnvironmentResponseModel{
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code:Int?=null
    @ColumnMapping(columnName = "Environment")
    @SerializedName("Environment")
    var environment:String?=null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success:Boolean=false
}
