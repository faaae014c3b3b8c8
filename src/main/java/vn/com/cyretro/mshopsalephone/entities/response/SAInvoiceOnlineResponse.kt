package vn.com.cyretro.mshopsalephone.entities.response

import java.util.Date

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

/**
 * Defaults give Total 0 and an empty list, but both can still be set to null.
 */
data class SAInvoiceOnlineResponse(
    val Date: Date? = null,
    val Total: Int? = 0,
    val SAInvoices: List<SAInvoice>? = emptyList()
)
