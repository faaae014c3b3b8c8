package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

/**
 * The invoice part of [InfoSAInvoice] as the server sends it: an invoice with its fields.
 */
class SAInvoiceExtend : SAInvoice()
