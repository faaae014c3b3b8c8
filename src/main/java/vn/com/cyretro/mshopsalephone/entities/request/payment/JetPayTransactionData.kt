/*
 * Holds the amount and reference IDs nested inside CreateQRCodeParam; every field starts null.
 */
package vn.com.cyretro.mshopsalephone.entities.request.payment

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

/**
 * Fields are set after construction; any still null are dropped by Gson's default serialization.
 */
class JetPayTransactionData {
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? =null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? =null
}
