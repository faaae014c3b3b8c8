/*
 * Carries a list of invoices together with a date and a total count, each read from the key named
 * in its annotations.
 */
package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

/**
 * Kotlin construction without arguments gives total 0 and an empty list.
 */
data class SAInvoiceOnlineResponse(
    @field:ColumnMapping(columnName = "Date") @field:SerializedName("Date") val date: Date? = null,
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") val total: Int? = 0,
    @field:ColumnMapping(columnName = "SAInvoices") @field:SerializedName("SAInvoices") val saInvoices: List<SAInvoice>? = emptyList()
)
