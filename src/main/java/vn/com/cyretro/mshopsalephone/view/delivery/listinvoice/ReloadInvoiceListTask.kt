package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

/**
 * Reloads the invoice list and stops the refresh indicator
 */
class ReloadInvoiceListTask(
    private val fragment: ListInvoicePresenter
) {
    suspend fun run() {
        try {
            fragment.getListInvoice(true)
            // This runs only if getListInvoice returns, since an exception skips it and is logged.
            fragment.view?.stopRefreshing()
        } catch (ex: Exception) {
            app.util.ExceptionLogger.logException(ex)
        }
    }
}
