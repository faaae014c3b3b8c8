/*
 * Wraps a customer receipt detail reply. Status fields sit at the outer level, and a nested
 * payload object holds the SAInvoiceDebit list.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDebit

class GetCustomerReceiptDetailResult {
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
    var data: CustomerReceiptDetailData? = null

    class CustomerReceiptDetailData {
        /**
         * Because it is typed as java.util.ArrayList, Gson builds that concrete list type. The
         * value stays null when the key is missing.
         */
        @ColumnMapping(columnName = "ListSAInvoiceDebit")
        @SerializedName("ListSAInvoiceDebit")
        var listSAInvoiceDebit: java.util.ArrayList<SAInvoiceDebit>? = null
    }
}
