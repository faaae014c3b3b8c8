/*
 * Hides the presenter's loading indicator; returns null when no view is attached.
 */
package app.invoice.save

class HideProgressFallback(private val presenter: InvoicePointPresenter) {

    suspend operator fun invoke(): Unit? = presenter.view?.hideLoading()
}
