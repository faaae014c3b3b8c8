/*
 * Holds the callbacks the combo presenter drives, which are per-component display, load
 * completion, the collected order lines, and marking the pager page that has no valid line.
 */
package vn.com.cyretro.mshopsalephone.view.sale.comboconsultant.component

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.ItemInCombo
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail

interface ComboConsultantView : MvpView {

    fun showComboItem(itemInCombo: ItemInCombo?, inventoryItemId: String?)

    fun onItemsLoaded()
    fun showOrderDetails(it: SAOrderDetail?, components: List<SAOrderDetail>?, comboItemName: String?)
    fun highlightInvalidRow(position: Int)

}
