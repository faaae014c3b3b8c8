/*
 * Declares the screen operations an order-list presenter can call on its view. These cover showing
 * or clearing the loading, empty and no-network states, listing orders, and opening detail or
 * editor screens. They also raise dialogs for payment, rejection and per-channel failure reasons,
 * printing an invoice, and opening a shift.
 */
package app.ocm.sync

import android.os.Bundle
import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromLazada
import vn.com.cyretro.mshopsalephone.entities.response.FailureReasonFromSendo

interface OrderView : MvpView {
    /**
     * Redeclared from MvpView, together with hideLoading below.
     */
    override fun showLoading()
    fun showEmptyState()
    fun showOrders(orders: List<SAOrderWrapper>, push: Boolean)
    override fun hideLoading()
    fun showErrorMessage(msg: String)
    /**
     * Gets the Bundle the screen's state is to be restored from.
     */
    fun restoreState(args: Bundle)
    fun openOrderDetail(order: SAOrder)
    fun refreshList()
    fun hideDialog()
    /**
     * Needs the lot result from CheckItemInStockBL's check alongside the order.
     */
    fun showPaymentDialog(order: SAOrder, lotResult: CheckItemInStockBL.CheckResult.LotResult)
    fun clearOrders()
    fun onOrderUpdated(order: SAOrder)
    fun showToast(msg: String)
    /**
     * listCard defaults to null when no cards go with the rejection.
     */
    fun showRejectDialog(order: SAOrder, listCancelReason: List<String>, listCard: ArrayList<Card>? = null)
    /**
     * Lazada and Sendo failure reasons arrive as different response types, so each channel has its
     * own method.
     */
    fun showLazadaFailure(order: SAOrder, reason: List<FailureReasonFromLazada>)
    fun showSendoFailure(order: SAOrder, reason: List<FailureReasonFromSendo>)
    /**
     * Gets the invoice data together with the AutoPromotionBL instance that goes with it.
     */
    fun printInvoice(invoice: SAInvoiceData, promotionResult: AutoPromotionBL)
    fun showNoNetwork()
    fun openOrderEditor(order: SAOrder)
    /**
     * Latitude and longitude are passed as plain doubles.
     */
    fun updateLocation(latitude: Double, longitude: Double)
    fun showUnmappedItemWarning()
    fun openShift()
    fun dismissDialog()
}
