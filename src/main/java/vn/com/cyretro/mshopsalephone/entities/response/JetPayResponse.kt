/*
 * Holds one JetPay reply: amount, ids, error details, status values, a checkout URL and a
 * signature, plus four token fields. It is a plain class with a no-argument constructor, so Gson
 * builds it and then fills its mutable properties. Every property starts null except success,
 * which starts false.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class JetPayResponse() {

    @ColumnMapping(columnName = "Amount")
    @SerializedName("Amount")
    var amount: Double? = null
    @ColumnMapping(columnName = "AppTransId")
    @SerializedName("AppTransId")
    var appTransId: String? = null
    /**
     * The error code is text, while the error type below is an Int with its own message.
     */
    @ColumnMapping(columnName = "ErrorCode")
    @SerializedName("ErrorCode")
    var errorCode: String? = null
    @ColumnMapping(columnName = "ErrorMessage")
    @SerializedName("ErrorMessage")
    var errorMessage: String? = null
    @ColumnMapping(columnName = "ErrorType")
    @SerializedName("ErrorType")
    var errorType: Int? = null
    @ColumnMapping(columnName = "ErrorTypeMessage")
    @SerializedName("ErrorTypeMessage")
    var errorTypeMessage: String? = null
    @ColumnMapping(columnName = "Id")
    @SerializedName("Id")
    var id: String? = null
    @ColumnMapping(columnName = "OrderId")
    @SerializedName("OrderId")
    var orderId: String? = null
    @ColumnMapping(columnName = "ReSendRequestCount")
    @SerializedName("ReSendRequestCount")
    var reSendRequestCount: Int? = null
    @ColumnMapping(columnName = "ReturnData")
    @SerializedName("ReturnData")
    var returnData: String? = null
    @ColumnMapping(columnName = "ReturnMessage")
    @SerializedName("ReturnMessage")
    var returnMessage: String? = null
    @ColumnMapping(columnName = "Signature")
    @SerializedName("Signature")
    var signature: String? = null
    /**
     * Status is a String, while transStatus below is an Int, so the two cannot be compared
     * directly.
     */
    @ColumnMapping(columnName = "Status")
    @SerializedName("Status")
    var status: String? = null
    @ColumnMapping(columnName = "StatusMessage")
    @SerializedName("StatusMessage")
    var statusMessage: String? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "TransStatus")
    @SerializedName("TransStatus")
    var transStatus: Int? = null
    @ColumnMapping(columnName = "UrlCheckout")
    @SerializedName("UrlCheckout")
    var urlCheckout: String? = null
    /**
     * These four token fields carry no annotations, so under Gson's default naming they match keys
     * spelled exactly like the field names, underscores included.
     */
    var access_token: String? = null
    var expires_in: String? = null
    var scope: String? = null
    var token_type: String? = null

}
