/*
 * Holds one callback payload for an online-order MISA payment: amount, codes, order and reference
 * ids, a signature and a transaction status. Each is a mutable property that starts null and is
 * filled by key name.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class OrderOnline_MISAPaymentCallBackData() {
    /**
     * Amount is held as text, so it must be parsed before any arithmetic.
     */
    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: String? = null
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: String? = null
    @ColumnMapping(columnName = "OrderID")
    @SerializedName("OrderID")
    var orderID: String? = null
    @ColumnMapping(columnName = "OrderType")
    @SerializedName("OrderType")
    var orderType: String? = null
    @ColumnMapping(columnName = "RefID")
    @SerializedName("RefID")
    var refID: String? = null
    @ColumnMapping(columnName = "RefNo")
    @SerializedName("RefNo")
    var refNo: String? = null
    @ColumnMapping(columnName = "Signature")
    @SerializedName("Signature")
    var signature: String? = null
    @ColumnMapping(columnName = "StatusCode")
    @SerializedName("StatusCode")
    var statusCode: String? = null
    @ColumnMapping(columnName = "TransactionID")
    @SerializedName("TransactionID")
    var transactionID: String? = null
    /**
     * transactionStatus is the only Int here; statusCode beside it stays a String.
     */
    @ColumnMapping(columnName = "TransactionStatus")
    @SerializedName("TransactionStatus")
    var transactionStatus: Int? = null
}
