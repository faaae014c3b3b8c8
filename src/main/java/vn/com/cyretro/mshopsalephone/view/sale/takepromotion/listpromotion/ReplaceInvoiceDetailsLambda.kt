/*
 * Shows the promotion dialog, and its two callbacks apply promotions in the background: one to the
 * invoice details plus the changed wrappers, the other to the invoice details alone.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

class ReplaceInvoiceDetailsLambda(private val view: MvpView?, private val presenter: ListPromotionPresenter, private val invoiceDetails: ArrayList<SAInvoiceDetailWrapper>, private val changedWrappers: ArrayList<SAInvoiceDetailWrapper>, private val promotionWrapper: PromotionWrapper, private val promotionDetails: ArrayList<PromotionDetail>) {
    operator fun invoke() {
        try {
            (view as PromotionDialogView?)!!.showPromotionDialog(invoiceDetails, changedWrappers, promotionWrapper,
                    { presenter.applyPromotionsInBackground(ArrayList(invoiceDetails + changedWrappers), promotionDetails, promotionWrapper) },
                    {
                        // Drops each promotion detail whose ID equals a changed wrapper's new
                        // detail ID, editing the list passed in; with IDs 1, 2 and 3 and one
                        // changed wrapper pointing at 2, only 1 and 3 remain.
                        for (temp in changedWrappers) {
                            promotionDetails.removeAll { promotionDetail -> promotionDetail.promotionDetailID == temp.newPromotionDetail?.promotionDetailID }
                        }
                        presenter.applyPromotionsInBackground(invoiceDetails, promotionDetails, promotionWrapper)
                    })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
