/*
 * Declares what the presenter of one component row offers. It builds an order detail from a
 * quantity and holds the chosen color, size, unit conversion and price. It reports the row's
 * tracking kinds and whether it is valid, editable and savable. It also drives loading, expansion
 * and the save button.
 */
package app.component

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.ItemColor
import vn.com.cyretro.mshopsalephone.entities.ItemSize
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.enums.ComboItemType

interface ComponentDetailView : Presenter {
    /**
     * The result is nullable, so callers must check it before adding the detail to an order.
     */
    fun createOrderDetail(quantity: Double): SAOrderDetailWrapper?
    fun setLoading(loading: Boolean)
    fun showMessage(message: String?)
    fun updateQuantity(quantity: Double)
    fun setColorChecked(color: ItemColor, checked: Boolean)
    fun setSizeChecked(size: ItemSize, checked: Boolean)
    fun clearSelection()
    fun setExpanded(expanded: Boolean)
    fun getComponentType(): ComboItemType
    /**
     * The sort index is nullable, so ordering code must handle components that have none.
     */
    fun getSortIndex(): Int?
    fun getInventoryItem(): InventoryItem?
    fun getUnitConvert(): UnitConvert?
    fun showUnitConvertDialog()
    fun setUnitConvert(unitConvert: UnitConvert?)
    fun resetUnitConvert()
    /**
     * Takes the new unit, which may be null, together with the quantity held before the change.
     */
    fun applyUnitConvert(unitConvert: UnitConvert?, oldQuantity: Double)
    fun isValid(): Boolean
    fun setPrice(price: Double)
    /**
     * Receives the rate of the unit the view selected.
     */
    fun setConvertRate(convertRate: Double)
    fun refreshView()
    fun setLotVisible(visible: Boolean)
    fun setTrackingEnabled(enabled: Boolean)
    fun isEditable(): Boolean
    fun isSelected(): Boolean
    fun setSaveEnabled(enabled: Boolean)
    fun canSave(): Boolean
    fun getComponentName(): String?
    fun getComponentCode(): String?
    fun isSerialTracked(): Boolean
    fun isLotTracked(): Boolean
    fun isBatchTracked(): Boolean
    fun isViewByAttribute(): Boolean
}
