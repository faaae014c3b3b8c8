/*
 * Bundles one invoice with its detail lines and payment lines, each under its own key in a single
 * reply.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

class InfoSAInvoice {
    @ColumnMapping(columnName = "Invoice")
    @SerializedName("Invoice")
    var invoice: SAInvoiceExtend? = null

    /**
     * Null when the key is missing, which is not the same as an empty list of lines.
     */
    @ColumnMapping(columnName = "InvoiceDetails")
    @SerializedName("InvoiceDetails")
    var invoiceDetails: List<SAInvoiceDetail>? = null

    /**
     * Payments are kept apart from the detail lines, so totals must be read from each list on its
     * own.
     */
    @ColumnMapping(columnName = "InvoicePayments")
    @SerializedName("InvoicePayments")
    var invoicePayments: List<SAInvoicePayment>? = null
}
