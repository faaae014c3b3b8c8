package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Every section defaults to null, so a response missing any part still constructs; check each list
 * and object separately.
 */
data class SAInvoiceOnlineDetailsResponse(
    val SAInvoiceDetails: List<SAInvoiceDetail>? = null,
    val SAInvoice: SAInvoice? = null,
    val SAInvoiceCoupon: SAInvoiceCoupon? = null,
    val SAInvoicePayments: List<SAInvoicePayment>? = null,
    val EcomMapping: EcomMapping? = null,
    val SAOrder: SAOrder? = null
)
