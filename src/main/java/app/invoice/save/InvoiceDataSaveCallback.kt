/*
 * Runs once an invoice is saved. It passes the SAInvoiceData and the view's current sale flow to
 * the presenter view, refreshes that view, then shows save success.
 */
package app.invoice.save

import h.a.a.a.invoice.SaleInvoiceView
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

class InvoiceDataSaveCallback(
    private val view: SaleInvoiceView,
    private val fragment: TakeBillFragment
) : (SAInvoiceData) -> Unit {
    override fun invoke(param: SAInvoiceData) {
        // If no presenter view is attached, both presenter calls are skipped, but the success
        // message still shows.
        this.fragment.getPresenterView()?.startSaleFlow(
            param,
            this.view.getSaleFlow()
        )
        this.fragment.getPresenterView()?.refreshView()
        this.fragment.showSaveSuccess()
    }
}
