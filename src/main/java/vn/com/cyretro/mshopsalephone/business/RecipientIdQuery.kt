/*
 * Looks up the invoice's recipient via CustomerBL.findCustomer, passing an empty string for a null
 * recipientID.
 */
package vn.com.cyretro.mshopsalephone.business

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class RecipientIdQuery(private val invoice: SAInvoice) {
    suspend operator fun invoke() =
        CustomerBL.getInstance().findCustomer(
            invoice.recipientID ?: ""
        )
}
