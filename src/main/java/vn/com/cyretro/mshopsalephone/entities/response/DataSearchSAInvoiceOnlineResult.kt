/*
 * Carries the payload of an online invoice search. It holds a list of SAInvoice headers alongside
 * lists of invoice details and payments and one coupon record, each keyed alike for Gson and
 * ColumnMapping.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

class DataSearchSAInvoiceOnlineResult {
    @ColumnMapping(columnName = "ListInvoice")
    @SerializedName("ListInvoice")
    var listInvoice: List<SAInvoice?>? = null
    /**
     * This is a single object, unlike the three list properties, so each result carries at most
     * one coupon record.
     */
    @ColumnMapping(columnName = "SAInvoiceCoupon")
    @SerializedName("SAInvoiceCoupon")
    var saInvoiceCoupon : SAInvoiceCoupon? = null
    @ColumnMapping(columnName = "InvoiceDetails")
    @SerializedName("InvoiceDetails")
    var invoiceDetails : List<SAInvoiceDetail?>? = null
    @ColumnMapping(columnName = "InvoicePayments")
    @SerializedName("InvoicePayments")
    var invoicePayments : List<SAInvoicePayment?>? = null
}
