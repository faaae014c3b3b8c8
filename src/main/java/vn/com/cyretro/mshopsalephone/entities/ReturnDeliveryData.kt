/*
 * Holds two nullable SAInvoiceData objects, both null until assigned.
 */
package vn.com.cyretro.mshopsalephone.entities

class ReturnDeliveryData {
    var invoiceDeliveryData: SAInvoiceData? = null
    var sollaLioData: SAInvoiceData? = null
}
