/*
 * Carries a reply whose Data is the nested MemberLevelData, itself holding one Data string, so the
 * value sits at Data.Data in the payload.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetMemberLevelDefaultResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: MemberLevelData? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false

    /**
     * Nested, not inner, so Gson can build it without an outer instance.
     */
    class MemberLevelData {
        @ColumnMapping(columnName = "Data")
        @SerializedName("Data")
        var data: String? = null
    }
}
