/*
 * Maps a receipt reference to its refNo, returning an empty string when refNo is null.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.invoice2

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceReceiptReference

internal object ReceiptRefNoMapper : (SAInvoiceReceiptReference) -> String {
    override fun invoke(reference: SAInvoiceReceiptReference): String {
        return reference.refNo ?: ""
    }
}
