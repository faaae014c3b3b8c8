/*
 * Asks the user to confirm a message, and each answer makes the presenter distribute promotion
 * quantities over the same two lists, with true for one answer and false for the other.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class ConfirmPromotionLambda(private val presenter: ListPromotionPresenter, private val message: String, private val invoiceDetails: ArrayList<SAInvoiceDetailWrapper>, private val changedWrappers: ArrayList<SAInvoiceDetailWrapper>) {
    operator fun invoke() {
        try {
            val dialogView = presenter.view
            // If the presenter's view is null, no prompt appears and neither callback runs.
            dialogView?.confirmMessage(
                message,
                { presenter.distributePromotionQuantities(true, invoiceDetails, changedWrappers) },
                { presenter.distributePromotionQuantities(false, invoiceDetails, changedWrappers) }
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
