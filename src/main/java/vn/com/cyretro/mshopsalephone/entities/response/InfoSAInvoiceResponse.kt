/*
 * Wraps the invoice bundle under Data; any other top-level keys are dropped.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class InfoSAInvoiceResponse {
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data : InfoSAInvoice? = null
}
