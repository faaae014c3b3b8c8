/*
 * Groups the parts of one online invoice that arrive together: detail lines, the invoice itself,
 * its coupon, payments, e-commerce mapping and order. Each part is read from the column or JSON
 * key named in its annotations.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * The field: use-site target puts both annotations on the backing fields, which is where Gson
 * reads SerializedName. Every property defaults to null, so a missing key leaves that part null.
 */
data class SAInvoiceOnlineDetailsResponse(
    @field:ColumnMapping(columnName = "SAInvoiceDetails") @field:SerializedName("SAInvoiceDetails") val saInvoiceDetails: List<SAInvoiceDetail>? = null,
    @field:ColumnMapping(columnName = "SAInvoice") @field:SerializedName("SAInvoice") val saInvoice: SAInvoice? = null,
    @field:ColumnMapping(columnName = "SAInvoiceCoupon") @field:SerializedName("SAInvoiceCoupon") val saInvoiceCoupon: SAInvoiceCoupon? = null,
    @field:ColumnMapping(columnName = "SAInvoicePayments") @field:SerializedName("SAInvoicePayments") val saInvoicePayments: List<SAInvoicePayment>? = null,
    @field:ColumnMapping(columnName = "EcomMapping") @field:SerializedName("EcomMapping") val ecomMapping: EcomMapping? = null,
    @field:ColumnMapping(columnName = "SAOrder") @field:SerializedName("SAOrder") val saOrder: SAOrder? = null
)
