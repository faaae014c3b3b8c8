/*
 * On the main thread, shows the customer's point info with the stored message through the
 * presenter's view, and falls back to an empty CustomerPointInfo when the presenter returns none.
 * The stored view is only type-checked against InvoiceView, while the display itself goes through
 * presenter.getView(). Every exception is logged and swallowed, so run returns normally to its
 * caller.
 */
package app.invoice.save

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice

class ShowCustomerPoints {

    private val view: MvpView;
    private val message: String;
    private val presenter: InvoicePointPresenter;
    private val invoice: SAInvoice;

    constructor(view: MvpView, message: String, presenter: InvoicePointPresenter, invoice: SAInvoice) {
        this.view = view;
        this.message = message;
        this.presenter = presenter;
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
                    // A stored view that is not an InvoiceView makes the cast throw, so it lands
                    // here before anything is shown.
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            // Catches what escapes withContext, including cancellation of the calling coroutine,
            // which is logged here instead of being rethrown.
            ExceptionLogger.logException(e)
        }
    }
}
