package vn.com.cyretro.mshopsalephone.entities.response

/**
 * Carries only Data, without the Code, Success and Total fields of the other wrappers.
 */
class InfoSAInvoiceResponse {
    var Data : InfoSAInvoice? = null
}
