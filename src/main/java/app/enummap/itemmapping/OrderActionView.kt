/*
 * Callbacks through which a presenter drives an order screen: totals shown or hidden, order
 * wrappers delivered with a refresh flag, messages, one order's detail, and promotion data for an
 * invoice.
 */
package app.enummap.itemmapping

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

interface OrderActionView: MvpView {

	fun showTotals(totalAmount: Double, discountAmount: Double)

	fun hideTotals()

	fun showOrderList(items: List<SAOrderWrapper>, isRefresh: Boolean)

	fun showMessage(message: String)

	fun showOrderDetail(order: SAOrder)

	fun onOrdersLoaded()

	fun onRefresh2()

	fun showPromotions(invoice: SAInvoiceData, promotionBL: AutoPromotionBL)

}
