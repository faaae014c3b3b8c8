/*
 * Gson maps an invoice-save reply onto an envelope of code, environment, success and Total,
 * wrapping a Data object with edit-mode, error and success fields.
 */
package vn.com.cyretro.mshopsalephone.entities.response.fiveshop

import com.google.gson.annotations.SerializedName

class Save5ShopSAInvoiceResponse {
    /**
     * Every number in this reply is a non-null Int starting at 0, so absent keys read as 0 rather
     * than null.
     */
    @SerializedName("Code")
    var code: Int = 0

    @SerializedName("Environment")
    var environment: String? = null

    @SerializedName("Success")
    var success: Boolean = false

    @SerializedName("Total")
    var total: Int = 0

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("BakEditMode")
        var bakEditMode: Int = 0

        @SerializedName("EditMode")
        var editMode: Int = 0

        @SerializedName("ErrorType")
        var errorType: Int = 0

        @SerializedName("IsAutoGenPrimaryKey")
        var isAutoGenPrimaryKey: Boolean = false

        @SerializedName("Success")
        var success: Boolean = false
    }
}
