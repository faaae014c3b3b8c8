/*
 * Wraps a single nullable keyword, named Keyword for both ColumnMapping and Gson, that defaults to
 * null.
 */
package vn.com.cyretro.mshopsalephone.entities.request.lomas

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class GetMembershipInfoFromLomasParam {
    @ColumnMapping(columnName = "Keyword")
    @SerializedName("Keyword")
    var keyword: String? = null
}
