/*
 * Wraps a customer receipt list reply, with status fields outside and a nested payload holding
 * CustomerDebt entries.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebt

class GetCustomerReceiptResponse {
    @ColumnMapping(columnName = "Code")
    @SerializedName("Code")
    var code: Int? = null
    @ColumnMapping(columnName = "Success")
    @SerializedName("Success")
    var success: Boolean = false
    @ColumnMapping(columnName = "Total")
    @SerializedName("Total")
    var total: Int? = null
    @ColumnMapping(columnName = "Data")
    @SerializedName("Data")
    var data: CustomerReceiptData? = null

    class CustomerReceiptData {
        /**
         * The list starts empty, so a reply without ListCustomer yields an empty list. An explicit
         * JSON null would still set it to null despite the non-null type.
         */
        @ColumnMapping(columnName = "ListCustomer")
        @SerializedName("ListCustomer")
        var listCustomer: java.util.ArrayList<CustomerDebt> = ArrayList<CustomerDebt>()
    }


}
