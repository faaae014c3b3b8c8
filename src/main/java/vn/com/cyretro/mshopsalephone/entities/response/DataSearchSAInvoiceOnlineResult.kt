package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

/**
 * Invoices, details and payments come as separate nullable lists with nullable entries, and the
 * coupon is a single object.
 */
class DataSearchSAInvoiceOnlineResult {
    var ListInvoice: List<SAInvoice?>? = null
    var SAInvoiceCoupon : SAInvoiceCoupon? = null
    var InvoiceDetails : List<SAInvoiceDetail?>? = null
    var InvoicePayments : List<SAInvoicePayment?>? = null
}
