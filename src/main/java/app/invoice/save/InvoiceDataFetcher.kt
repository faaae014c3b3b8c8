/*
 * Saves the presenter's invoice data through the invoice business singleton, passing false as the
 * second argument.
 */
package app.invoice.save

import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL

class InvoiceDataFetcher(private val presenter: InvoicePointPresenter) {

    suspend operator fun invoke() = SAInvoiceBL.getInstance().saveInvoice(presenter.invoiceData, false)
}
