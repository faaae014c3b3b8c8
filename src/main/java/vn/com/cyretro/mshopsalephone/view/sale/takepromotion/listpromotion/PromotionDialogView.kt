/*
 * Lists the operations the promotion screen exposes: showing promotions, errors and detail lists,
 * and opening confirm dialogs whose outcome returns through the lambdas passed in.
 */
package vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion

import java.util.ArrayList

import app.base.mvp.MvpView

import vn.com.cyretro.mshopsalephone.entities.model.PromotionDetail
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper

interface PromotionDialogView : MvpView {
    fun displayPromotions()
    /**
     * The dialog gets the invoice lines to add and to remove for this promotion, plus separate
     * confirm and cancel continuations.
     */
    fun showPromotionDialog(
        added: List<SAInvoiceDetailWrapper>,
        removed: List<SAInvoiceDetailWrapper>,
        wrapper: PromotionWrapper,
        onPromotionConfirmedListener: (() -> Unit),
        onPromotionCanceledListener: (() -> Unit)
    )

    fun showError(message: String)

    /**
     * Both callbacks are nullable, so a caller can pass null for either one.
     */
    fun confirmPromotion(
        promotionWrapper: PromotionWrapper,
        successCallback: (() -> Unit)?,
        errorCallback: (() -> Unit)?
    )

    fun showDetails(
        wrapper: PromotionWrapper,
        details: ArrayList<PromotionDetail>
    )

    fun confirmMessage(
        message: String,
        positiveCallback: (() -> Unit)?,
        negativeCallback: (() -> Unit)?
    )
    fun updatePromotion(promotionWrapper: PromotionWrapper)
}
