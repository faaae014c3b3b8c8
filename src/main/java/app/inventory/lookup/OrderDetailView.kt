/*
 * Callbacks a screen for a single order detail line exposes. They cover loading and empty states,
 * binding the detail, showing the serial, item code, unit name and warnings, and building a list
 * of selected item wrappers.
 */
package app.inventory.lookup

import app.base.mvp.Presenter

import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper

interface OrderDetailView : Presenter {
    fun showLoading()

    fun hideLoading()

    fun showEmptyView()

    fun bindOrderDetail(detail: SAOrderDetailWrapper)
    fun showSerialNumber(serial: String?)
    fun showWarning(message: String?)
    fun showItemCode(itemCode: String?)
    /**
     * Returns the screen's current selection, which addItem and clearItems change.
     */
    fun getSelectedItems(): ArrayList<InventoryItemWrapper>
    fun getOrderDetail(): SAOrderDetailWrapper?
    fun updateItem(item: InventoryItem, items: List<InventoryItem>)
    fun hideSerialInput()
    fun addItem(item: InventoryItemWrapper)
    fun clearItems()
    fun showUnitName(unitName: String?)
    fun refreshItems()
}
