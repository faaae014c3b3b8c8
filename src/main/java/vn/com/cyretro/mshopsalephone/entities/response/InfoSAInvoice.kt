package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoicePayment

/**
 * Both lists are nullable, so check them before iterating the invoice lines or payments.
 */
class InfoSAInvoice {
    var Invoice: SAInvoiceExtend? = null

    var InvoiceDetails: List<SAInvoiceDetail>? = null

    var InvoicePayments: List<SAInvoicePayment>? = null
}
