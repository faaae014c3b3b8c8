/*
 * Contract a screen implements to show inventory item details. It holds popup lists of items,
 * units and serials, lot numbers with expiry, loading, error and empty states, and whether editing
 * and saving are allowed.
 */
package app.inventory.lookup

import android.os.Bundle

import app.base.mvp.MvpView

import java.util.ArrayList
import java.util.Date

import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert

interface InventoryDetailView : MvpView {
    fun setItemList(list: ArrayList<PopupMenuItem>)
    fun setUnitList(list: ArrayList<PopupMenuItem>)
    fun setSerialItems(list: ArrayList<PopupMenuItem>)
    fun showLotNumbers(numbers: List<String>)
    fun showProgress()
    fun setEditable(enable: Boolean)
    /**
     * The item code is read back from the view rather than pushed into it.
     */
    fun getItemCode(): String
    fun setSaveEnabled(isEnabled: Boolean)
    fun showError(errorMessage: String?)
    fun setSerialList(list: ArrayList<PopupMenuItem>)
    /**
     * lotNumber and expiryDate may be null, so a lot without them must still be shown.
     */
    fun setExpiryDate(lotNumber: String?, expiryDate: Date?)
    fun showNoData()
    fun setLoadingState(isLoading: Boolean)
    fun showUnitConvert(unitConvert: UnitConvert?)
    /**
     * The Bundle is non-null, so callers must check for a missing saved state before calling.
     */
    fun restoreState(savedInstanceState: Bundle)
}
