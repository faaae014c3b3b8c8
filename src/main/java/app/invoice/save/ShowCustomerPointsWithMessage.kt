/*
 * Switches to the main thread and asks the presenter's view to show the customer's point info with
 * the stored message, using an empty CustomerPointInfo when the presenter has none. The stored
 * view must be an InvoiceView, or the cast fails and nothing is shown. Errors at both levels are
 * logged and not rethrown, so run always completes normally.
 */
package app.invoice.save

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class ShowCustomerPointsWithMessage {

    private val view: MvpView;
    private val message: String;
    private val presenter: InvoicePointPresenter;
    private val detail: String;
    private val invoice: SAInvoice;

    constructor(view: MvpView, message: String, presenter: InvoicePointPresenter, detail: String, invoice: SAInvoice) {
        this.view = view;
        this.message = message;
        this.presenter = presenter;
        this.detail = detail;
        this.invoice = invoice;
    } 

    suspend fun run() {
        try {
            withContext(Dispatchers.Main) {
                try {
                    //view phải là InvoiceView
                    view as InvoiceView
                    //Hiển thị thông tin điểm của khách hàng
                    presenter.getView()?.showCustomerPoints(
                        presenter.getPointInfo()
                            ?: CustomerPointInfo(), message
                    )
                } catch (e: Exception) {
                    // Reached when the InvoiceView cast fails or when showing the point info
                    // throws on the main thread.
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            // Gets failures of the context switch itself, such as cancellation of the caller, and
            // only logs them.
            ExceptionLogger.logException(e)
        }
    }
}
