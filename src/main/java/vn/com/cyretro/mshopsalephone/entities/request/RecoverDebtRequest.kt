/*
 * Wraps recovery data as a single string field rather than a RecoverDebtData object. Structured
 * content must therefore be turned into text before it is set.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class RecoverDebtRequest {
    @ColumnMapping(columnName = "RecoverDebtData")
    @SerializedName("RecoverDebtData")
    var recoverDebtData: String? = null
}
