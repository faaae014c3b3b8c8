/*
 * Lists what the presenter can drive on the order screen: replace all rows or insert and remove a
 * run at a position, show progress and the reference number, toggle the action buttons, signal
 * completion, and open the sale screen or a price-policy warning.
 */
package app.order.detail.presenter

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData

interface  OrderDetailView : MvpView {
    fun showItems(items: ItemList)
    fun addItems(items: ItemList, position: Int)
    fun removeItems(items: ItemList, position: Int)
    fun showProgress()
    fun hideProgress()
    fun showRefNo(refNo: String)
    fun showActionButtons(isShowAction: Boolean)
    fun runOnCompleted()
    fun showInvoice(saInvoiceData: SAInvoiceData,autoPromotionBL: AutoPromotionBL, pricePolicyBL: PricePolicyBL?)
    fun showPricePolicyWarning(policyName:String?)
}
