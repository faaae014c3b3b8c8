/*
 * Carries a reply whose Data is a mutable ArrayList of LogisticBranchFromShopee, empty by default,
 * with Code, Total and a nullable Success that starts false.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetLogisticBranchResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: ArrayList<LogisticBranchFromShopee> = arrayListOf()
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean? = false
}
