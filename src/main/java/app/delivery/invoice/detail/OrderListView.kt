/*
 * Declares the callbacks a presenter uses to drive an order screen: refresh and loading
 * indicators, invoice and order display, toasts and errors, reject, promotion, selection and
 * price-policy dialogs, and marketplace failure lists.
 */
package app.delivery.invoice.detail

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromLazada
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromSendo

interface OrderListView : MvpView {
    fun showRefreshing()
    fun hideRefreshing()
    fun showInvoice(
        invoice: SAInvoiceData,
        autoPromotionBl: AutoPromotionBL,
        pricePolicyBL: PricePolicyBL,
    )
    fun showOrderDetail(order: SAOrder)
    fun showToast(message: String)
    fun showErrorMessage(message: String)
    /**
     * mOrder and cards default to null, so callers can pass only the reason list.
     */
    fun showDialogRejectOrder(
        reasons: List<String>, mOrder: SAOrder? = null, cards: ArrayList<Card>? = null,
    )

    fun showPromotionDialog(lotData: CheckItemInStockBL.CheckResult.LotResult)

    fun hideDialog()
    fun showLazadaFailures(validStDetails: List<FailureReasonFromLazada>?)

    fun showSelectionDialog(listAction: ItemList)

    fun showOrderSummary(order: SAOrder)

    /**
     * errorMessage is optional and defaults to null.
     */
    fun showDialogCashierCanNotApplyPricePolicy(errorMessage: String? = null)
    fun showOrderStatus(order: SAOrder)

    /**
     * Redeclared without a body, so any default from MvpView is dropped and every implementer must
     * define it.
     */
    override fun showLoading()

    fun hideLoading5()

    fun showEmptyView()
    fun hideEmptyView()
    /**
     * Takes a nullable list, like showLazadaFailures.
     */
    fun showSendoFailures(validStDetails: List<FailureReasonFromSendo>?)
}
