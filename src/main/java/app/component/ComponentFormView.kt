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
    fun bindColors(colors: MutableList<ItemColor>)

    fun bindSizes(sizes: MutableList<ItemSize>)

    fun clearForm()

    fun resetColorSelection()

    fun selectColor(color: ItemColor)

    fun resetForm()

    fun selectSize(size: ItemSize)

    fun dismissDialog()

    fun hideKeyboard()

    override fun hideLoading()

    fun hideSizeTable()

    fun setAddButtonEnabled(enabled: Boolean)

    override fun showLoading()

    fun clearInventoryDetails()

    /**
     * Elements of all three lists may be null, so implementations must tolerate null entries.
     */
    fun showInventoryDetails(
        list: ArrayList<InventoryItemInStock?>,
        listWarehouse: ArrayList<InventoryItemInBranch?>,
        otherStocks: ArrayList<StockDetailInOtherBranch?>
    )

    fun showAvailableQuantity(quantity: Double)

    fun showAllBranchInventory(data: InventoryItemInAll)

    fun showDialog()

    fun showEmptyView()

    fun notifyDataChanged()

    fun showSaveSuccess()

    fun showEmptyLots()

    fun bindComboItems(items: MutableList<ItemInCombo>)

    fun refreshList()

    /**
     * Unit conversions and price values arrive as two separate lists, each allowing null elements.
     */
    fun bindUnitConverts(unitConverts: List<UnitConvert?>, priceTypes: List<Double?>)

    fun showUnitPicker()

    fun showNoStock()

    /**
     * Unlike most members here, this returns state from the view.
     */
    fun isBatchMode(): Boolean

    fun updateTotal()

    fun bindLotNumbers(lotNumbers: List<String?>)

    fun showErrorDialog()

    /**
     * lotNumber may be null, so the details must render without one.
     */
    fun bindLotDetails(lotDetails: List<LotDetail?>, lotNumber: String?)

    fun showToast(message: String)

    fun finishScreen()

    fun disableInput()

    /**
     * Colors and sizes may contain null entries.
     */
    fun bindInventoryItem(
        item: InventoryItem,
        colors: List<ItemColor?>,
        sizes: List<ItemSize?>,
        price: Double
    )

    fun selectUnitConvert(selected: UnitConvert?)

    fun showPrice(price: Double)

    /**
     * Any of min, max or current may be null, so a partial range must still display.
     */
    fun showPriceRange(min: Double?, max: Double?, current: Double?)

    fun setSaveButtonEnabled(enabled: Boolean)

    fun showNameError(message: String)

    /**
     * lotIndex identifies which lot the warning refers to.
     */
    fun showWarning(title: String, lotIndex: Int, message: String)

    fun showConfirmExit()

    fun totalQuantity(totalQuantity: Double)
}
