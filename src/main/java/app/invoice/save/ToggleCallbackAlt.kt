/*
 * Shows the view's progress indicator on true; false does nothing here.
 */
package app.invoice.save

import h.a.a.a.invoice.SaleInvoiceView

class ToggleCallbackAlt(
    private val view: SaleInvoiceView
) : (Boolean) -> Unit {
    override fun invoke(param: Boolean) {
        if (param) {
            this.view.showProgress()
        }
    }
}
