/*
 * Holds one payment callback: branch and company codes, a provider code and provider transaction
 * id, a transaction id, a room, a token and a data payload. All are strings that start null.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class PaymentCallbackData() {
    @ColumnMapping(columnName = "BranchID")
    @SerializedName("BranchID")
    var branchID: String? = null
    @ColumnMapping(columnName = "CompanyCode")
    @SerializedName("CompanyCode")
    var companyCode: String? = null
    /**
     * Data is kept as one raw string, so any structure inside it needs a second parse by the
     * caller.
     */
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: String? = null
    @ColumnMapping(columnName = "ProviderCode")
    @SerializedName("ProviderCode")
    var providerCode: String? = null
    @ColumnMapping(columnName = "ProviderTransactionId")
    @SerializedName("ProviderTransactionId")
    var providerTransactionId: String? = null
    @ColumnMapping(columnName = "Room")
    @SerializedName("Room")
    var room: String? = null
    @ColumnMapping(columnName = "Token")
    @SerializedName("Token")
    var token: String? = null
    @ColumnMapping(columnName = "TransactionId")
    @SerializedName("TransactionId")
    var transactionId: String? = null
}
