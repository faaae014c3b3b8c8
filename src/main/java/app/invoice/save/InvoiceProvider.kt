/*
 * Returns the view's current SAInvoice fresh on each call, with no caching.
 */
package app.invoice.save

import h.a.a.a.invoice.SaleInvoiceView
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class InvoiceProvider(
    private val view: SaleInvoiceView
) : () -> SAInvoice {
    override fun invoke(): SAInvoice {
        return this.view.getInvoiceData().saInvoice
    }
}
