package app.component

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInAll
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInBranch
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInStock
import vn.com.cyretro.mshopsalephone.entities.ItemColor
import vn.com.cyretro.mshopsalephone.entities.ItemInCombo
import vn.com.cyretro.mshopsalephone.entities.ItemSize
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.LotDetail
import vn.com.cyretro.mshopsalephone.entities.model.StockDetailInOtherBranch
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert

interface ComponentFormView : MvpView {
    fun bindColors(colors: List<ItemColor>)

    fun bindSizes(sizes: List<ItemSize>)

    fun clearForm()

    fun resetColorSelection()

    fun selectColor(color: ItemColor?)

    fun resetForm()

    fun selectSize(size: ItemSize?)

    fun dismissDialog()

    fun hideKeyboard()

    override fun hideLoading()

    fun showComponentName()

    fun setAddButtonEnabled(enabled: Boolean)

    override fun showLoading()

    fun clearInventoryDetails()

    fun showInventoryDetails(
        list: ArrayList<InventoryItemInStock>,
        listWarehouse: ArrayList<InventoryItemInBranch>,
        otherStocks: ArrayList<StockDetailInOtherBranch>
    )

    fun showAvailableQuantity(quantity: Double)

    fun showAllBranchInventory(data: InventoryItemInAll)

    fun showDialog()

    fun hideSKU()

    fun notifyDataChanged()

    fun showSaveSuccess()

    fun showEmptyLots()

    fun bindComboItems(items: List<ItemInCombo>)

    /**
     * Unit conversions and the summed quantities (stock, then purchase) arrive as two separate
     * lists; either may be null, and units may hold null entries.
     */
    fun bindUnitConverts(unitConverts: List<UnitConvert?>?, quantities: List<Double>?)

    fun showUnitPicker()

    fun showNoStock()

    /**
     * Unlike most members here, this returns state from the view.
     */
    fun isBatchMode(): Boolean

    fun updateTotal()

    fun bindLotNumbers(promotions: List<String>)

    fun showErrorDialog()

    /**
     * inventoryItemId may be null, so the details must render without one.
     */
    fun bindLotDetails(lotDetails: List<LotDetail>, inventoryItemId: String?)

    fun resetSelection()

    fun disableInput()

    /**
     * The item may be null; colors and sizes are the options built for it.
     */
    fun bindInventoryItem(
        item: InventoryItem?,
        colors: List<ItemColor>,
        sizes: List<ItemSize>,
        price: Double
    )

    fun selectUnitConvert(selected: UnitConvert?)

    fun setConvertRate(convertRate: Double)

    /**
     * Any of the three sizes may be null, so a partial measurement must still display.
     */
    fun showSizeMeasurement(length: Double?, width: Double?, height: Double?)

    fun showWeight(weight: String?)

    fun setSaveButtonEnabled(enabled: Boolean)

    fun showSKU(value: String?)

    /**
     * Shows the item's picture, given by its id, type and extension.
     */
    fun updateDetail(pictureId: String?, pictureType: Int, extension: String?)

    fun enableSizes()

    fun showTotalQuantity(price: Double)

    fun enableColors()

    fun hideColorList()

    fun showSaveSuccessfully()

    fun showSizeList()
}
