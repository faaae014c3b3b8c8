/*
 * Wraps a single nullable RefID under matching ColumnMapping and Gson keys.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class CheckIsDebtClearingInvoiceParam {
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID:String? = null
}
