/*
 * Lists the presenter calls a combo screen makes: fetch the combo's components, gather one order
 * line per pager page, and attach component lines under a parent combo line.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component.pager.FragmentListPagerAdapter

interface ComboConsultantPresenterInterface : Presenter {

    fun fetchComboItems()

    fun loadOrderDetails(adapter: FragmentListPagerAdapter?)

    fun wrapComboDetail(quantity: Double, originalOrderDetail: SAOrderDetail, componentOrderDetail: List<SAOrderDetail>): SAOrderDetailWrapper?
}
