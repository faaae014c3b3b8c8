/*
 * Maps an add-customer reply through three levels: the outer envelope's Data holds a second status
 * block with Code, Success, ErrorType and a key value, and that block's own Data holds the new
 * CustomerCode. Each level has its own Success flag, and a missing one reads as false.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

class AddCustomerResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: DataNewCustomer? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false


    class DataNewCustomer {
        @ColumnMapping(columnName = "Code")
        @SerializedName("Code")
        var code: Int? = null
        @ColumnMapping(columnName = "Data")
        @SerializedName("Data")
        var data: DataDetailNewCustomer? = null
        @ColumnMapping(columnName = "ErrorType")
        @SerializedName("ErrorType")
        var errorType: Int? = null
        /**
         * The key is spelled PimaryKeyValue in both annotations, and it must match the source key
         * exactly or the field stays null.
         */
        @ColumnMapping(columnName = "PimaryKeyValue")
        @SerializedName("PimaryKeyValue")
        var pimaryKeyValue: String? = null
        @ColumnMapping(columnName = "Success")
        @SerializedName("Success")
        var success: Boolean = false
    }

    class DataDetailNewCustomer {
        @ColumnMapping(columnName = "CustomerCode")
        @SerializedName("CustomerCode")
        var customerCode: String? = null
    }
}
