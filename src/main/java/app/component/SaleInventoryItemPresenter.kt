/*
 * Loads one item's variants (colour and size), stock, branches, units and promotions for a sale
 * form, and turns the user's choices into prices, stock lists, promotion text and an order line.
 * refreshView first fetches promotion data, then calls loadComponentDetail or loadInventoryDetails
 * depending on the component type. Both parse the response into shared lists and end in
 * refreshInventory, which builds the colour and size choices and binds them. setSizeChecked and
 * setColorChecked narrow the choice, update price and stock, and call loadPromotionsFor, which
 * groups promotions by unit before loadPromotions renders them. createOrderDetail resolves the
 * chosen variant into an SAOrderDetail, and the lists stay empty until a load has finished.
 */
package app.component

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import com.github.salomonbrys.kotson.fromJson
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.ismaclibrary.MISAISMACCommon
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInAll
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInBranch
import vn.com.cyretro.mshopsalephone.entities.InventoryItemInStock
import vn.com.cyretro.mshopsalephone.entities.ItemColor
import vn.com.cyretro.mshopsalephone.entities.ItemInCombo
import vn.com.cyretro.mshopsalephone.entities.ItemSize
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.PromotionWrapperForConsultant
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.model.StockDetailInOtherBranch
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.model.WorkingPromotion
import vn.com.cyretro.mshopsalephone.entities.response.InventoryItemRespone
import vn.com.cyretro.mshopsalephone.enums.ComboItemType
import vn.com.cyretro.mshopsalephone.enums.CustomerTarget
import vn.com.cyretro.mshopsalephone.enums.DiscountType
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PromotionType2
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class SaleInventoryItemPresenter(
    view: ComponentFormView,
    val promotionService: ComponentApi,
    private val componentType: ComboItemType,
    private val searchText: String?,
    private val inventoryItem: InventoryItem?,
    private val isReadOnly: Boolean,
) : BaseCoroutinePresenter<ComponentFormView>(view), ComponentDetailView {

    /**
     * True by default. setTrackingEnabled sets it and isSerialTracked and isSizeFirst read it. It
     * decides whether sizes or colours lead in the narrowing done by setSizeChecked and
     * setColorChecked, in updateSalePrice's fallback order, and in which inputs refreshInventory
     * enables.
     */
    private var isSizeMode = true
    /**
     * Set by setLotVisible and returned by isBatchTracked. When true, createOrderDetail takes the
     * first variant without checking the selection, and the flag is also passed into the returned
     * SAOrderDetailWrapper.
     */
    private var isSelectedAll = false
    /**
     * Only stored here: setExpanded writes it and isSelected returns it.
     */
    private var isPromotionEnabled = false
    /**
     * Only stored here: setSaveEnabled writes it and isLotTracked returns it.
     */
    private var lotTracked = false
    /**
     * Only stored here: setLoading writes it and isValid returns it.
     */
    private var valid = false
    /**
     * The last colour passed to setColorChecked. resetSelectionIfMultiple sets it to null when the
     * response lists several colours, and buildColorsForSize does the same when no built colour
     * matches it.
     */
    private var selectedColor: ItemColor? = null
    /**
     * The last size passed to setSizeChecked. resetSelectionIfMultiple and buildSizesForColor set
     * it to null under the same rules as the colour.
     */
    private var selectedSize: ItemSize? = null
    /**
     * The parsed response of the last detail load. It supplies the colour and size name lists, lot
     * details, stock names, branch names and units, and refreshInventory rebuilds from it without
     * any network call.
     */
    private var inventoryResponse: InventoryItemRespone? = null
    /**
     * Units for the item. For CHILD_OF_COMBO only the first base unit is kept; otherwise this
     * holds the full list from the response.
     */
    private var unitConverts = ArrayList<UnitConvert>()
    /**
     * The chosen unit. When it is null, prices come from the selected variant or the item.
     * createOrderDetail may fill it with the first unit.
     */
    private var unitConvert: UnitConvert? = null
    /**
     * Two entries, the summed quantity and the summed quantityOfPurchase from sumQuantities.
     * Selecting a single variant overwrites them with that variant's own figures before
     * bindUnitConverts runs.
     */
    private var quantities = ArrayList<Double>()
    /**
     * Per-branch stock from the response. loadStock shows only those entries not in the session's
     * branch.
     */
    private var inventoryBranches = ArrayList<InventoryItemInBranch>()
    /**
     * Variant rows of the item. After a load, the item's own row is removed when other rows exist,
     * so a size of 1 means a single-variant item.
     */
    private var inventoryItemsInAll = ArrayList<InventoryItemInAll>()
    /**
     * Per-stock rows. loadInventoryDetails copies stock names into them, and loadStock filters
     * them by item ID and quantity.
     */
    private var inventoryItemsInStock = ArrayList<InventoryItemInStock>()
    /**
     * Decoded from the promotion call in refreshView. It stays as it was when that call fails or
     * returns no data, and while it is null loadPromotionsFor only notifies the view.
     */
    private var workingPromotion: WorkingPromotion? = null
    /**
     * Maps a unit ID, or promotionAllUnitKey, to copied promotions for one item. loadPromotionsFor
     * replaces it on every call and loadPromotions reads it.
     */
    private var promotionsByUnit: HashMap<String, MutableList<PromotionWrapperForConsultant>>? = null
    /**
     * The unit key used by loadPromotions when no unit is chosen. refreshView sets it from the
     * item's unitID.
     */
    private var unitId: String? = ""
    /**
     * The last price passed to loadPromotionsFor, or shown by the view (setPrice). It is the base
     * for all discount amounts shown.
     */
    private var totalAmount = 0.0
    /**
     * Picture fields shown by updateDetail and copied into each order line. For CHILD_OF_COMBO
     * they come from the first variant, otherwise from the item. getComponentName, getSortIndex
     * and getComponentCode return them.
     */
    private var pictureID: String? = null
    private var pictureType = 0
    private var extension: String? = null
    /**
     * The rate of the selected unit, set through setConvertRate and passed to the view's
     * setConvertRate after each stock load; available stock is divided by it.
     */
    private var quantityMultiplier = 1.0
    /**
     * Combo members from the last inventory load. They are bound only when the list is non-empty.
     */
    private var itemsInCombo: ArrayList<ItemInCombo>? = null

    // Key under which promotions valid for every unit are grouped
    private val promotionAllUnitKey = "PROMOTION_APPLY_FOR_ALL_UNIT"

    /**
     * Rebinds from the cached response and clears the form. Selections are dropped only
     * afterwards, so the price shown during the rebuild still uses the old colour or size.
     */
    override fun resetUnitConvert() {
        try {
            refreshInventory(inventoryItem, inventoryResponse)
            getView()?.clearForm()
            resetSelectionIfMultiple()
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
    }

    /**
     * Returns the picture ID stored by the last load, or null before any load.
     */
    override fun getComponentName(): String? {
        return pictureID
    }

    /**
     * Returns the picture extension stored by the last load.
     */
    override fun getComponentCode(): String? {
        return extension
    }

    /**
     * Stores the unit before updateSalePrice runs, because the price branch depends on whether the
     * unit is the base unit. cellValue is shown as the available quantity as it is, without
     * division.
     */
    override fun applyUnitConvert(uc: UnitConvert?, cellValue: Double) {
        try {
            unitConvert = uc
            getView()?.showAvailableQuantity(cellValue)
            updateSalePrice()
            getView()?.selectUnitConvert(uc)
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
    }

    override fun getComponentType(): ComboItemType {
        return componentType
    }

    /**
     * Entry point of the screen's data load. It stops with a toast when offline. Otherwise it
     * fetches promotion info on the IO dispatcher, then loads details on Main. An exception in
     * either step hides the loading indicator and shows the generic error.
     */
    override fun refreshView() {
        try {
            if (!MISACommon.isNetworkConnected()) {
                getView()?.showToast(
                    AppResourceManager.getInstance().getString(R.string.common_no_internet),
                    MessageType.ERROR
                )
                return
            }

            // Set before loading so loadPromotions has a unit key even when no unit is picked.
            unitId = inventoryItem?.unitID

            getView()?.showLoading()
            launch(Dispatchers.Main) {
                try {
                    val responseModel =
                        withContext(Dispatchers.IO) { promotionService.getPromotionInfo() }
                    // A failed or empty promotion response is not fatal: the detail load below
                    // still runs and workingPromotion keeps its previous value.
                    if (responseModel.success) {
                        val data = responseModel.data?.let {
                            // The promotion payload arrives compressed and is decompressed before
                            // JSON parsing.
                            MISACommon.decompressString(compressedText = it)
                        }
                        if (!data.isNullOrEmpty()) {
                            workingPromotion = GsonHelper.getInstance().fromJson(
                                data,
                                WorkingPromotion::class.java
                            )
                        }
                    }
                    // Combo children are loaded by component ID and search text; every other type
                    // is loaded by the item's own ID.
                    if (componentType == ComboItemType.CHILD_OF_COMBO) {
                        loadComponentDetail()
                    } else {
                        loadInventoryDetails()
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    getView()?.hideLoading()
                    getView()?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                }
            }
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
    }

    /**
     * Reached from the end of loadPromotionsFor with the variant price. Setting totalAmount first
     * makes every discount line below use that price as its base.
     */
    override fun updateQuantity(newValue: Double) {
        totalAmount = newValue
        loadPromotions()
    }

    /**
     * Returns the picture type, which is 0 before any load.
     */
    override fun getSortIndex(): Int? {
        return pictureType
    }

    /**
     * Returns the value last given to setLotVisible.
     */
    override fun isBatchTracked(): Boolean {
        return isSelectedAll
    }

    /**
     * Switches between size-led and colour-led narrowing. It does not rebuild anything; the new
     * mode takes effect on the next selection or refresh.
     */
    override fun setTrackingEnabled(value: Boolean) {
        isSizeMode = value
    }

    /**
     * Returns the isReadOnly flag passed to the constructor.
     */
    override fun canSave(): Boolean {
        return isReadOnly
    }

    /**
     * Returns the same constructor flag as canSave.
     */
    override fun isViewByAttribute(): Boolean {
        return isReadOnly
    }

    /**
     * True only when exactly one variant row remains after the load removed the item's own row.
     */
    override fun isEditable(): Boolean {
        return inventoryItemsInAll.size == 1
    }

    /**
     * Only stored; isSelected returns it.
     */
    override fun setExpanded(expanded: Boolean) {
        this.isPromotionEnabled = expanded
    }

    /**
     * Returns the mode flag set by setTrackingEnabled.
     */
    override fun isSerialTracked(): Boolean {
        return isSizeMode
    }

    override fun getInventoryItem(): InventoryItem? {
        return inventoryItem
    }

    /**
     * Recomputes promotions for another item ID while keeping the current price base. For example,
     * a base of 120 stays 120 and only the promotion set changes.
     */
    override fun showMessage(inventoryItemID: String?) {
        loadPromotionsFor(inventoryItemID, totalAmount)
    }

    override fun setLoading(loading: Boolean) {
        valid = loading
    }

    /**
     * Handles a size being checked or unchecked. In colour-led batch mode it narrows the colours
     * for that size. In every other case the size is treated as the final variant: SKU, lots,
     * quantities, units, promotions, stock and price are all updated from it.
     */
    override fun setSizeChecked(item: ItemSize, isChecked: Boolean) {
        try {
            this.selectedSize = item

            // Colour-led mode with a batch view: a size may still need a colour before it names
            // one variant.
            if (!isSizeMode && view?.isBatchMode() == true) {
                if (isChecked) {
                    // Only colours of variants whose size equals this size (ignoring case) are
                    // built, and selectedColor is cleared if none of them was selected.
                    val colors = buildColorsForSize(inventoryItemsInAll, item)
                    // No colour exists for this size, so the size alone identifies the variant and
                    // its price, promotions and stock are shown.
                    if (colors.isEmpty()) {
                        view?.hideColorList()
                        // With a unit chosen, the unit rules in updateSalePrice decide the price.
                        // Without one, the size's own unit price is shown.
                        if (unitConvert != null) {
                            updateSalePrice()
                        } else {
                            view?.showTotalQuantity(NumberFormatter.orDefault(item?.unitPrice, 0.0))
                        }
                        loadPromotionsFor(
                            item?.inventoryItemID,
                            NumberFormatter.orDefault(item?.unitPrice, 0.0)
                        )
                        loadStock(item?.inventoryItemNameHash, item?.inventoryItemID)
                        view?.selectSize(item)
                    } else {
                        clearSelectionUi()
                    }
                    // Replaces the summed totals with this size's figures, so later unit bindings
                    // show the variant's stock rather than the whole item's.
                    if (quantities.size > 1) {
                        quantities[0] = NumberFormatter.orDefault(item?.quantity, 0.0)
                        quantities[1] =
                            NumberFormatter.orDefault(item?.quantityOfPurchase, 0.0)
                    }
                    view?.enableColors()
                    view?.bindColors(colors)
                } else {
                    clearSelectionUi()
                    view?.showSaveSuccess()
                    view?.showSaveSuccessfully()
                }
                // After unchecking, the full colour and size lists are rebuilt from the cached
                // response.
                if (!isChecked) {
                    refreshInventory(inventoryItem, inventoryResponse)
                }
                return
            }

            // Unchecking in the non-batch path clears the selection UI, rebuilds the lists and
            // rebinds lot details with an empty item ID.
            if (!isChecked) {
                view?.showSaveSuccessfully()
                clearSelectionUi()
                refreshInventory(inventoryItem, inventoryResponse)
                view?.bindLotDetails(
                    inventoryResponse?.listLotDetail ?: ArrayList(),
                    ""
                )
                return
            }
            if (item == null) {
                view?.showSKU("")
                view?.clearInventoryDetails()
                return
            }

            // A size without SKU resets the colour selection and blanks the SKU. With a SKU, lots
            // are filtered to this size's item ID.
            if (item.skuCode.isNullOrEmpty()) {
                view?.resetColorSelection()
                view?.showSKU("")
            } else {
                view?.selectSize(item)
                view?.showSKU(item.skuCode)
                view?.showErrorDialog()
                view?.bindLotDetails(
                    inventoryResponse?.listLotDetail ?: ArrayList(),
                    selectedSize?.inventoryItemID
                )
            }
            quantities[0] = item.quantity
            quantities[1] = item.quantityOfPurchase
            // The unit list is rebound after the quantities change so it shows this variant's
            // stock.
            updateUnitConverts(unitConverts)
            view?.hideKeyboard()
            // Promotions use the variant's unit price as the base, and stock is filtered by this
            // variant's name hash and ID.
            loadPromotionsFor(item.inventoryItemID, item.unitPrice)
            loadStock(item.inventoryItemNameHash, item.inventoryItemID)
            view?.selectSize(item)
            // Pushes the unit rate after loadStock, so the view divides the new stock figures by
            // the current rate.
            view?.setConvertRate(quantityMultiplier)
            if (unitConvert != null) {
                updateSalePrice()
            } else {
                view?.showTotalQuantity(item.unitPrice)
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun getUnitConvert(): UnitConvert? {
        return unitConvert
    }

    /**
     * Shows available stock of the first variant, divided by the unit rate. When the
     * ordered-in-stock cache flag is set, a combo uses quantityOfPurchase and other items use
     * quantity minus quantityOfPurchase. For example, 24 and 4 with rate 12 give 20 / 12 ≈ 1.67.
     * It needs at least one variant; otherwise the indexing throws and is only logged.
     */
    override fun showUnitConvertDialog() {
        try {
            val firstItem = inventoryItemsInAll[0]
            var quantity = firstItem.quantity
            if (MISACache.getInstance().getBoolean("KEY_INVENTORY_ITEM_ORDERED_IN_STOCK")) {
                quantity =
                    if (inventoryItem != null && inventoryItem?.inventoryItemType == ItemType2.COMBO.value) {
                        firstItem.quantityOfPurchase
                    } else {
                        firstItem.quantity - firstItem.quantityOfPurchase
                    }
            }
            // Zero or negative stock shows the no-stock state instead of a number.
            if (quantity > 0) {
                view?.showAvailableQuantity(quantity = quantity / quantityMultiplier)
            } else {
                view?.showNoStock()
            }
            // Stock is listed without any variant filter here.
            loadStock(itemHash = null, inventoryItemID = null)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun isValid(): Boolean {
        return valid
    }

    /**
     * Only stores the base; the promotion text is not rebuilt until loadPromotionsFor or
     * updateQuantity runs.
     */
    override fun setPrice(price: Double) {
        totalAmount = price
    }

    /**
     * Only stored. It takes effect in showUnitConvertDialog and is pushed to the view by loadStock
     * and by the selection handlers.
     */
    override fun setConvertRate(convertRate: Double) {
        quantityMultiplier = convertRate
    }

    /**
     * Same sequence as resetUnitConvert, except that the view's selection is reset instead of the
     * whole form.
     */
    override fun clearSelection() {
        try {
            refreshInventory(inventoryItem, inventoryResponse)
            getView()?.resetSelection()
            resetSelectionIfMultiple()
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
    }

    override fun isSelected(): Boolean {
        return isPromotionEnabled
    }

    /**
     * Unlike applyUnitConvert, this stores the unit without refreshing the price or the view.
     */
    override fun setUnitConvert(unitConvert: UnitConvert?) {
        this.unitConvert = unitConvert
    }

    override fun isLotTracked(): Boolean {
        return lotTracked
    }

    /**
     * Handles a colour being checked or unchecked; it mirrors setSizeChecked with the roles
     * swapped. In size-led batch mode it builds the sizes for this colour whether the box was
     * checked or unchecked, and on uncheck it then rebuilds the full lists.
     */
    override fun setColorChecked(item: ItemColor, isChecked: Boolean) {
        try {
            this.selectedColor = item

            if (isSizeMode && view?.isBatchMode() == true) {
                val checkedColor = item
                val sizes = inventoryResponse?.sizeList ?: ArrayList()
                val computedSizes = buildSizesForColor(sizes, inventoryItemsInAll, checkedColor)
                // Sizes exist for this colour, so the selection is not final yet and only the UI
                // is cleared. With no sizes, the colour names the variant and its price, SKU,
                // promotions and stock are shown.
                if (computedSizes.size > 0) {
                    clearSelectionUi()
                } else {
                    view?.showNoStock()
                    if (unitConvert != null) {
                        updateSalePrice()
                    } else {
                        view?.showTotalQuantity(NumberFormatter.orDefault(checkedColor?.unitPrice, 0.0))
                    }
                    // A colour with no item ID resets the form; otherwise its SKU is shown.
                    if (checkedColor?.inventoryItemID.isNullOrEmpty()) {
                        view?.resetForm()
                    } else {
                        view?.showSKU(checkedColor?.skuCode)
                    }
                    loadPromotionsFor(
                        checkedColor?.inventoryItemID,
                        NumberFormatter.orDefault(checkedColor?.unitPrice, 0.0)
                    )
                    loadStock(
                        checkedColor?.inventoryItemNameHash,
                        checkedColor?.inventoryItemID
                    )
                    view?.selectColor(checkedColor)
                }

                // Uses the colour's own quantities in place of the summed totals.
                if (quantities.size > 1) {
                    quantities[0] = NumberFormatter.orDefault(checkedColor?.quantity, 0.0)
                    quantities[1] = NumberFormatter.orDefault(
                        checkedColor?.quantityOfPurchase, 0.0
                    )
                }
                // The input is disabled and the computed sizes are bound even when that list is
                // empty.
                view?.disableInput()
                view?.bindSizes(computedSizes)
                if (!isChecked) {
                    refreshInventory(inventoryItem, inventoryResponse)
                }
                return
            }

            // Unchecking clears the UI, rebuilds from the cached response, and rebinds lot details
            // with an empty item ID.
            if (!isChecked) {
                clearSelectionUi()
                refreshInventory(inventoryItem, inventoryResponse)
                view?.showSaveSuccessfully()
                view?.bindLotDetails(inventoryResponse?.listLotDetail ?: ArrayList(), "")
                return
            }

            if (item == null) {
                view?.showSKU("")
                view?.clearInventoryDetails()
                return
            }
            // Lot details are filtered to this colour's item ID only when the colour has a SKU.
            if (item.skuCode.isNullOrEmpty()) {
                view?.showSKU("")
                view?.resetColorSelection()
            } else {
                view?.showErrorDialog()
                view?.showSKU(item.skuCode)
                view?.bindLotDetails(inventoryResponse?.listLotDetail ?: ArrayList(),
                    item.inventoryItemID)
            }
            // The variant's own figures replace the totals before the unit list is rebound.
            if (quantities.size > 1) {
                quantities[0] = item.quantity
                quantities[1] = item.quantityOfPurchase
            }
            updateUnitConverts(unitConverts)
            view?.hideKeyboard()
            // The variant price becomes the promotion base, and stock is filtered to this variant.
            loadPromotionsFor(item.inventoryItemID, item.unitPrice)
            loadStock(item.inventoryItemNameHash, item.inventoryItemID)
            view?.selectColor(item)
            view?.setConvertRate(quantityMultiplier)
            // The price comes from the unit rules when a unit is chosen, otherwise from the
            // colour's unit price.
            if (unitConvert != null) {
                updateSalePrice()
            } else {
                view?.showTotalQuantity(item.unitPrice)
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    override fun setLotVisible(visible: Boolean) {
        isSelectedAll = visible
    }

    /**
     * Builds the order line for the chosen variant, or returns null when a required colour or size
     * is still missing. cellValue is the entered quantity; 0 means the variant's stock quantity is
     * used. On an exception it logs and returns null.
     */
    override fun createOrderDetail(cellValue: Double): SAOrderDetailWrapper? {
        try {
            var sameItemInInventory = InventoryItemInAll()
            // A single variant, or the isSelectedAll flag with at least one variant, skips the
            // selection matching.
            if (inventoryItemsInAll.size == 1 || (isSelectedAll && inventoryItemsInAll.size > 0)) {
                sameItemInInventory = inventoryItemsInAll[0]
            } else {
                // The casts keep the same list objects, so removing blank names here also removes
                // them from inventoryResponse for every later caller.
                val selectedColors = inventoryResponse?.colorList as ArrayList<String>?
                val colorIterator = selectedColors?.iterator()
                while (colorIterator != null && colorIterator.hasNext()) {
                    if (MISAISMACCommon.isNullOrEmpty(colorIterator.next())) {
                        colorIterator.remove()
                    }
                }
                val selectedSizes = inventoryResponse?.sizeList as ArrayList<String>?
                val sizeIterator = selectedSizes?.iterator()
                while (sizeIterator != null && sizeIterator.hasNext()) {
                    if (MISAISMACCommon.isNullOrEmpty(sizeIterator.next())) {
                        sizeIterator.remove()
                    }
                }

                // An incomplete selection yields no order line; checkSelectionRequired has already
                // told the view which dialog to show or dismiss.
                if (checkSelectionRequired(selectedColors, selectedSizes)) {
                    return null
                } else if (selectedSizes != null && selectedSizes.isEmpty()) {
                    val selectedColorName = selectedColor?.color
                    for (item in inventoryItemsInAll) {
                        if (item.color.equals(selectedColorName, ignoreCase = true)) {
                            sameItemInInventory = item
                            break
                        }
                    }
                }
                // Sizes only: the match is on the selected size.
                if (selectedColors != null && selectedColors.isEmpty()) {
                    val selectedSizeValue = selectedSize?.size
                    for (item in inventoryItemsInAll) {
                        if (item.size.equals(selectedSizeValue, ignoreCase = true)) {
                            sameItemInInventory = item
                            break
                        }
                    }
                }
                // Both lists present: the variant must match the selected colour and size. If no
                // branch finds a variant, the empty InventoryItemInAll created at the start is
                // used.
                if ((selectedColors?.size ?: 0) >= 1 && (selectedSizes?.size ?: 0) >= 1) {
                    for (item in inventoryItemsInAll) {
                        if (item.color.equals(selectedColor?.color, true)
                            && item.size.equals(selectedSize?.size, true)) {
                            sameItemInInventory = item
                            break
                        }
                    }
                }
            }

            // For combo children and normal items with more than one unit, the first unit becomes
            // the default. It is written to the field, so it remains chosen for later price
            // updates.
            if (unitConvert == null && (componentType == ComboItemType.CHILD_OF_COMBO
                        || componentType == ComboItemType.NORMAL_INVENTORY_ITEM)
                && unitConverts.size > 1) {
                unitConvert = unitConverts[0]
            }

            val saleOrderDetail = SAOrderDetail()
            with(saleOrderDetail) {
                inventoryItemID = sameItemInInventory.inventoryItemID
                skuCode = sameItemInInventory.skuCode
                inventoryItemName = sameItemInInventory.inventoryItemName
                inventoryItemType = ItemType2.INVENTORY_ITEM.value
                // The unit ID comes from the chosen unit, otherwise from the variant. The unit
                // name is blank when no unit is chosen.
                unitID = if (unitConvert != null) unitConvert?.unitID else sameItemInInventory.unitID
                unitName = if (unitConvert != null) unitConvert?.unitName else ""
                quantity = if (cellValue == 0.0) sameItemInInventory.quantity else cellValue
                // The base unit, or no unit at all, uses the variant's price; any other unit uses
                // that unit's sale price.
                unitPrice =
                    if (unitConvert != null) {
                        if (unitConvert!!.isBaseUnit) {
                            sameItemInInventory.unitPrice
                        } else {
                            unitConvert!!.salePrice
                        }
                    } else {
                        sameItemInInventory.unitPrice
                    }
                // For example, a price of 50 and a quantity of 3 give an amount of 150; missing
                // values count as 0.
                amount =
                    NumberFormatter.orDefault(unitPrice, 0.0) *
                            NumberFormatter.orDefault(quantity, 0.0)
                // The picture fields come from the presenter, not from the variant.
                pictureID = this@SaleInventoryItemPresenter.pictureID
                pictureType = this@SaleInventoryItemPresenter.pictureType
                extension = this@SaleInventoryItemPresenter.extension
            }

            // The wrapper always starts with an empty promotion list.
            val promotions = ArrayList<SAOrderDetail>()
            return SAOrderDetailWrapper(saleOrderDetail, promotions, isSelectedAll)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
        return null
    }

    /**
     * Only stored; isLotTracked returns it.
     */
    override fun setSaveEnabled(checked: Boolean) {
        lotTracked = checked
    }

    /**
     * Groups the active promotions that have a detail for this item ID by unit ID, using
     * promotionAllUnitKey when the detail has no unit. It then calls updateQuantity, which stores
     * price as totalAmount and renders. Details whose promotion is inactive or not found are
     * skipped.
     */
    fun loadPromotionsFor(inventoryItemID: String?, price: Double) {
        try {
            val promotion = workingPromotion
            if (promotion == null) {
                view?.notifyDataChanged()
                return
            }
            val activePromotions = promotion.promotions?.filter { !it.inactive }
            val promotionDetails = workingPromotion?.promotionDetails ?: ArrayList()
            // Replaced on each call, so an item with no matching details ends with an empty map
            // and loadPromotions then only notifies the view.
            promotionsByUnit = HashMap()
            for (detail in promotionDetails) {
                if (TextUtils.equals(detail.inventoryItemID, inventoryItemID)) {
                    val unitID = detail.unitID ?: promotionAllUnitKey
                    // A list is put back into the map only after a copy is added, so empty lists
                    // are never stored.
                    val unitPromotions = promotionsByUnit?.get(unitID) ?: ArrayList()
                    // Work on a copy so the item's discount does not change the shared promotion
                    val copy = findPromotionById(detail.promotionID, activePromotions)?.let {
                        // The JSON round trip makes a deep copy; setting the rate and amount below
                        // therefore leaves the shared workingPromotion unchanged.
                        GsonHelper.getInstance().fromJson<PromotionWrapperForConsultant>(
                            GsonHelper.getInstance().toJson(it)
                        )
                    }
                    if (copy != null) {
                        // The per-item rate and amount from the detail override the promotion's
                        // own values.
                        copy.discountRate = detail.discountRate
                        copy.discountAmount = detail.discountAmount
                        unitPromotions.add(copy)
                        promotionsByUnit?.put(unitID, unitPromotions)
                    }
                }
            }
            updateQuantity(price)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Runs on the caller's coroutine, with only the network call on IO. It parses the item's
     * response into the shared lists, binds lots, pictures, measures, units, stock names and combo
     * items, then refreshes the form and enables save. Any failure logs, hides loading and shows
     * the generic error.
     */
    suspend fun loadInventoryDetails() {
        try {
            val itemId = inventoryItem?.inventoryItemID ?: ""
            val companyCode = SessionCache.instance.companyCode ?: ""
            val itemType = inventoryItem?.inventoryItemType ?: ItemType2.INVENTORY_ITEM.value

            val responseModel = withContext(Dispatchers.IO) {
                promotionService.getComponentList(
                    inventoryItemID = itemId,
                    companyCode = companyCode,
                    businessType = itemType
                )
            }

            // Loading is hidden before the result is checked, so it also ends on failure.
            view?.hideLoading()

            if (!responseModel.success) {
                view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                return
            }

            // A missing body is treated the same as a failed call.
            val data = responseModel.data ?: ""
            if (TextUtils.isEmpty(data)) {
                view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                return
            }

            inventoryResponse = GsonHelper.getInstance().fromJson(
                data, InventoryItemRespone::class.java
            )
            // These casts require the response to contain each list. A null list makes the cast
            // throw, which leads to the catch and the generic error.
            inventoryItemsInAll = inventoryResponse?.inventoryItemInAllList as ArrayList<InventoryItemInAll>
            inventoryBranches = inventoryResponse?.inventoryItemInBranchList as ArrayList<InventoryItemInBranch>
            inventoryItemsInStock = inventoryResponse?.inventoryItemInStockList as ArrayList<InventoryItemInStock>

            // Lots are bound only when at least one lot and one variant exist. A single variant
            // filters lots by its ID; several variants pass an empty ID.
            if (inventoryResponse?.listLotDetail != null) {
                if (NumberFormatter.orDefault(inventoryResponse?.listLotDetail?.size, 0) > 0) {
                    if (inventoryItemsInAll.size > 0) {
                        if (inventoryItemsInAll.size == 1) {
                            view?.bindLotDetails(
                                inventoryResponse?.listLotDetail ?: ArrayList(),
                                inventoryItemsInAll[0].inventoryItemID
                            )
                        } else {
                            view?.bindLotDetails(
                                inventoryResponse?.listLotDetail ?: ArrayList(),
                                ""
                            )
                        }
                    }
                }
            }

            // Pictures come from the first variant for combo children and from the item for other
            // types, with the picture type defaulting to 0.
            if (inventoryItemsInAll.size > 0) {
                if (componentType == ComboItemType.CHILD_OF_COMBO) {
                    pictureID = inventoryItemsInAll[0].pictureID
                    pictureType = inventoryItemsInAll[0].pictureType
                    extension = inventoryItemsInAll[0].extension
                } else {
                    pictureID = inventoryItem?.pictureID
                    pictureType = NumberFormatter.orDefault(inventoryItem?.pictureType, 0)
                    extension = inventoryItem?.extension
                }

                view?.updateDetail(pictureID, pictureType, extension)

                // Drop the entry of the item itself when it has variants
                var i = 0
                val sz = inventoryItemsInAll.size
                // IDs are compared in lower case. sz is read before the loop, and removing inside
                // it is safe only because the loop stops right after the first match.
                while (i < sz) {
                    val entryId = inventoryItemsInAll[i].inventoryItemID?.lowercase()
                    val ownId = inventoryItem?.inventoryItemID?.lowercase()
                    if (TextUtils.equals(entryId, ownId)) {
                        if (inventoryItemsInAll.size > 1) {
                            inventoryItemsInAll.removeAt(i)
                        }
                        break
                    }
                    i++
                }

                // Weight and measurements are taken from the first remaining variant, and each is
                // shown only when present.
                if (inventoryItemsInAll.size > 0) {
                    val firstItem = inventoryItemsInAll[0]
                    if (firstItem.weight != null) {
                        view?.showWeight(firstItem.weight?.let { NumberFormatter.formatTrimmed(it) })
                    }
                    if (firstItem.length != null || firstItem.width != null || firstItem.height != null) {
                        view?.showSizeMeasurement(firstItem.length, firstItem.width, firstItem.height)
                    }
                }
            }

            // A combo child keeps only the first base unit. If the response has no units,
            // unitConverts keeps its previous value. Other types take the whole list, and a null
            // list makes the cast throw.
            if (componentType == ComboItemType.CHILD_OF_COMBO) {
                if (inventoryResponse?.inventoryItemUnitConvertList != null && inventoryResponse?.inventoryItemUnitConvertList?.isNotEmpty() == true) {
                    unitConverts = ArrayList()
                    val units = inventoryResponse?.inventoryItemUnitConvertList ?: ArrayList()
                    for (unit in units) {
                        if (unit.isBaseUnit) {
                            unitConverts.add(unit)
                            break
                        }
                    }
                }
            } else {
                unitConverts = inventoryResponse?.inventoryItemUnitConvertList as ArrayList<UnitConvert>
            }

            // Stock names are copied onto the stock rows by stockID, ignoring case. A later
            // matching stock overwrites an earlier one.
            if (inventoryResponse?.listStock != null) {
                for (stockItem in inventoryItemsInStock) {
                    for (stock in inventoryResponse?.listStock ?: ArrayList()) {
                        if (stockItem.stockID.equals(stock.stockID, ignoreCase = true)) {
                            stockItem.stockName = stock.stockName
                        }
                    }
                }
            }

            // The combo list is cast from the response and bound only when it has entries.
            itemsInCombo = inventoryResponse?.itemInCombo as ArrayList<ItemInCombo>
            if (!itemsInCombo.isNullOrEmpty()) {
                view?.bindComboItems(itemsInCombo ?: ArrayList())
            }

            // The form is rebuilt after all shared lists are set, because refreshInventory reads
            // every one of them.
            refreshInventory(inventoryItem, inventoryResponse)
            view?.setSaveButtonEnabled(true)

        } catch (e: Exception) {
            MISACommon.logException(e)
            view?.hideLoading()
            view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
        }
    }

    /**
     * Loads a combo child by the constructor's searchText and the item's componentID, which
     * defaults to 0. Unlike loadInventoryDetails it tolerates a missing variant list and does
     * nothing further when the list is empty. It does not set branches, stock rows, lots or combo
     * items, which keep their earlier values.
     */
    suspend fun loadComponentDetail() {
        try {
            val searchKey = searchText ?: ""
            val componentID = NumberFormatter.orDefault(inventoryItem?.componentID, 0)
            val companyCode = SessionCache.instance.companyCode ?: ""

            val responseModel = withContext(Dispatchers.IO) {
                promotionService.getComponentDetail(
                    inventoryItemID = searchKey,
                    componentID = componentID,
                    companyCode = companyCode
                )
            }
            view?.hideLoading()
            if (!responseModel.success) {
                view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                return
            }

            val data = responseModel.data ?: ""
            if (TextUtils.isEmpty(data)) {
                view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
                return
            }

            inventoryResponse = GsonHelper.getInstance().fromJson(
                data, InventoryItemRespone::class.java
            )

            // A missing list becomes empty instead of failing the cast.
            inventoryItemsInAll =
                (inventoryResponse?.inventoryItemInAllList ?: ArrayList()) as ArrayList<InventoryItemInAll>

            val firstItem = inventoryItemsInAll.firstOrNull()
            if (firstItem != null) {
                pictureID = firstItem.pictureID
                pictureType = firstItem.pictureType
                extension = firstItem.extension

                view?.updateDetail(pictureID, pictureType, extension)

                // Same own-row removal as in loadInventoryDetails: case-insensitive, the first
                // match only, and only while another row remains.
                var i = 0
                val sz = inventoryItemsInAll.size
                while (i < sz) {
                    val entryId = inventoryItemsInAll[i].inventoryItemID?.lowercase()
                    val ownId = inventoryItem?.inventoryItemID?.lowercase()
                    if (TextUtils.equals(entryId, ownId)) {
                        if (inventoryItemsInAll.size > 1) {
                            inventoryItemsInAll.removeAt(i)
                        }
                        break
                    }
                    i++
                }

                if (inventoryItemsInAll.size > 0) {
                    view?.showComponentName()
                }

                // Totals are summed after the own row is removed. refreshInventory sums them again
                // with the same list.
                quantities = sumQuantities()
                // As for combo children in loadInventoryDetails, only the first base unit is kept,
                // and an empty unit list leaves unitConverts unchanged.
                if (inventoryResponse?.inventoryItemUnitConvertList != null && inventoryResponse?.inventoryItemUnitConvertList?.isNotEmpty() == true) {
                    unitConverts = ArrayList()
                    val units = inventoryResponse?.inventoryItemUnitConvertList ?: ArrayList()
                    for (unit in units) {
                        if (unit.isBaseUnit) {
                            unitConverts.add(unit)
                            break
                        }
                    }
                }
                refreshInventory(inventoryItem, inventoryResponse)
            }

        } catch (e: Exception) {
            MISACommon.logException(e)
            view?.hideLoading()
            view?.showToast(ResourceUtils.getString2(R.string.common_msg_error))
        }
    }

    /**
     * Clears a colour or size selection only when there is more than one option to choose from; a
     * lone option stays selected.
     */
    fun resetSelectionIfMultiple() {
        try {
            val colorsList = inventoryResponse?.colorList ?: ArrayList()
            val sizeList = inventoryResponse?.sizeList ?: ArrayList()

            if (colorsList.size > 1) {
                selectedColor = null
            }
            if (sizeList.size > 1) {
                selectedSize = null
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }

    /**
     * Rebuilds the form from the shared lists and the given response. It builds the colour and
     * size choices, re-sums the quantities, binds units and branch names, and shows price and
     * stock. It writes the single variant's SKU into pin. Its last branch indexes the first
     * variant, so a response with no colours, no sizes and no variants throws and is logged.
     */
    private fun refreshInventory(pin: InventoryItem?, respone: InventoryItemRespone?) {
        try {
            val colors = respone?.colorList ?: ArrayList()
            val sizes = respone?.sizeList ?: ArrayList()

            val itemColors = buildColors(colors, inventoryItemsInAll)
            val itemSizes = buildSizes(sizes, inventoryItemsInAll)
            quantities = sumQuantities()

            updateUnitConverts(unitConverts)

            fillBranchNames(respone)

            // Stock is shown only for a single variant; any other count passes 0.
            var quantity = 0.0
            if (inventoryItemsInAll.size == 1) {
                val preferred = inventoryItemsInAll[0]
                pin?.skuCode = preferred.skuCode
                if (unitConvert != null) {
                    updateSalePrice()
                } else {
                    view?.showTotalQuantity(NumberFormatter.orDefault(inventoryItem?.salePrice, 0.0))
                }

                // For example, with the flag off quantity 10 is shown. With the flag on, a combo
                // shows quantityOfPurchase 3, and any other item shows 10 - 3 = 7.
                val orderedInStock = MISACache.getInstance().getBoolean(
                    "KEY_INVENTORY_ITEM_ORDERED_IN_STOCK"
                )
                quantity =
                    if (!orderedInStock) {
                        preferred.quantity
                    } else if (inventoryItem != null
                        && inventoryItem?.inventoryItemType == ItemType2.COMBO.value) {
                        preferred.quantityOfPurchase
                    } else {
                        preferred.quantity - preferred.quantityOfPurchase
                    }
            } else if (inventoryItemsInAll.size == 0) {
                if (unitConvert != null) {
                    updateSalePrice()
                } else {
                    view?.showTotalQuantity(NumberFormatter.orDefault(inventoryItem?.salePrice, 0.0))
                }
            }

            view?.bindInventoryItem(pin, itemColors, itemSizes, quantity)

            // Size-led mode enables colours. It disables input unless several colours exist, in
            // which case it hides the SKU instead. Colour-led mode does the reverse with sizes.
            if (isSizeMode) {
                view?.enableColors()
                if (itemColors.isEmpty()) {
                    view?.disableInput()
                } else if (itemColors.size > 1) {
                    view?.hideSKU()
                } else {
                    view?.disableInput()
                }
            } else {
                view?.disableInput()
                if (itemSizes.isEmpty()) {
                    view?.enableColors()
                } else if (itemSizes.size > 1) {
                    view?.showSaveSuccess()
                } else {
                    view?.enableColors()
                }
            }

            // An item with no colours and no sizes has nothing to pick. The first variant's branch
            // stock is shown, the add button is disabled, and stock is listed without a filter.
            if (itemColors.isEmpty() && itemSizes.isEmpty()) {
                val detail = inventoryItemsInAll[0]
                view?.showAllBranchInventory(detail)
                view?.setAddButtonEnabled(false)
                loadStock(itemHash = null, inventoryItemID = null)

                // The unit picker is shown when there is exactly one unit or none; with several
                // units only the keyboard is hidden. Combo children show the variant price, other
                // types the item's sale price.
                if (unitConverts.size > 0) {
                    view?.hideKeyboard()
                    if (unitConverts.size == 1) {
                        view?.showUnitPicker()
                        if (componentType == ComboItemType.CHILD_OF_COMBO) {
                            view?.showTotalQuantity(detail.unitPrice)
                        } else {
                            view?.showTotalQuantity(NumberFormatter.orDefault(inventoryItem?.salePrice, 0.0))
                        }
                    }
                } else {
                    view?.showUnitPicker()
                    if (componentType == ComboItemType.CHILD_OF_COMBO) {
                        view?.showTotalQuantity(detail.unitPrice)
                    } else {
                        view?.showTotalQuantity(NumberFormatter.orDefault(inventoryItem?.salePrice, 0.0))
                    }
                }
            } else {
                // The add button is enabled only when no search text was passed in.
                view?.setAddButtonEnabled(searchText.isNullOrEmpty())
                // Totals are updated only for a single variant that has stock or branch rows;
                // otherwise the detail area is cleared.
                if (inventoryItemsInAll.size == 1
                    && (inventoryItemsInStock.size > 0 || inventoryBranches.size > 0)) {
                    view?.updateTotal()
                } else {
                    view?.clearInventoryDetails()
                }
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Copies branch names onto the per-branch rows by branchID; the first matching branch wins. It
     * returns early when the response or its branch list is null.
     */
    private fun fillBranchNames(respone: InventoryItemRespone?) {
        if (respone == null) {
            return
        }
        try {
            val branches = respone.inventoryItemInBranchList ?: ArrayList()
            if (respone.branchList == null) {
                return
            }
            for (item in branches) {
                val list = respone.branchList ?: ArrayList()
                for (bi in list) {
                    if (TextUtils.equals(item?.branchID, bi?.branchID)) {
                        item?.branchName = bi?.branchName
                        break
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Chooses the price shown. With unit conversion off in AppSession, it uses the selected size
     * or colour (size first in size-led mode, colour first otherwise), then the item's sale price.
     * With the base unit chosen, the same order applies, with the first variant's price tried
     * before the item's price. In every other case it uses the unit's sale price.
     */
    private fun updateSalePrice() {
        try {
            view?.showUnitPicker()

            if (!AppSession.dbOptionValue.isUseUnitConvert) {
                if (isSizeMode) {
                    if (selectedSize != null) {
                        view?.showTotalQuantity(NumberFormatter.orDefault(selectedSize?.unitPrice, 0.0))
                    } else if (selectedColor != null) {
                        view?.showTotalQuantity(NumberFormatter.orDefault(selectedColor?.unitPrice, 0.0))
                    } else {
                        view?.showTotalQuantity(NumberFormatter.orDefault(inventoryItem?.salePrice, 0.0))
                    }
                } else if (selectedColor != null) {
                    view?.showTotalQuantity(NumberFormatter.orDefault(selectedColor?.unitPrice, 0.0))
                } else if (selectedSize != null) {
                    view?.showTotalQuantity(NumberFormatter.orDefault(selectedSize?.unitPrice, 0.0))
                } else {
                    view?.showTotalQuantity(NumberFormatter.orDefault(inventoryItem?.salePrice, 0.0))
                }
            } else if (unitConvert != null && unitConvert!!.isBaseUnit) {
                if (isSizeMode) {
                    if (selectedSize != null) {
                        view?.showTotalQuantity(NumberFormatter.orDefault(selectedSize?.unitPrice, 0.0))
                    } else if (selectedColor != null) {
                        view?.showTotalQuantity(NumberFormatter.orDefault(selectedColor?.unitPrice, 0.0))
                    } else if (inventoryItemsInAll.size > 0) {
                        view?.showTotalQuantity(inventoryItemsInAll[0].unitPrice)
                    } else {
                        view?.showTotalQuantity(NumberFormatter.orDefault(inventoryItem?.salePrice, 0.0))
                    }
                } else if (selectedColor != null) {
                    view?.showTotalQuantity(NumberFormatter.orDefault(selectedColor?.unitPrice, 0.0))
                } else if (selectedSize != null) {
                    view?.showTotalQuantity(NumberFormatter.orDefault(selectedSize?.unitPrice, 0.0))
                } else if (inventoryItemsInAll.size > 0) {
                    view?.showTotalQuantity(inventoryItemsInAll[0].unitPrice)
                } else {
                    view?.showTotalQuantity(NumberFormatter.orDefault(inventoryItem?.salePrice, 0.0))
                }
            } else {
                view?.showTotalQuantity(NumberFormatter.orDefault(unitConvert?.salePrice, 0.0))
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Lists stock for the current selection, then pushes the unit rate. Branch rows need the
     * inventory search role, must match the name hash (ignoring case) unless the hash is empty or
     * the item is a combo, and must belong to another branch. Stock rows need a non-empty stock
     * list, a matching item ID under the same exceptions, and a non-zero quantity.
     */
    private fun loadStock(itemHash: String?, inventoryItemID: String?) {
        try {
            val stocks = ArrayList<InventoryItemInStock>()
            val branches = ArrayList<InventoryItemInBranch>()
            val hasStock =
                inventoryResponse?.listStock != null && (inventoryResponse?.listStock?.size ?: 0) >= 1

            val orderedInStock = MISACache.getInstance()
                .getBoolean("KEY_INVENTORY_ITEM_ORDERED_IN_STOCK")
            val isCombo = (inventoryItem != null
                    && inventoryItem?.inventoryItemType == ItemType2.COMBO.value)

            if (SaleBusinessUtils.instance.hasInventorySearchRole()) {
                for (branch in inventoryBranches) {
                    val validName =
                        TextUtils.isEmpty(itemHash) || itemHash.equals(
                            branch.inventoryItemNameHash, ignoreCase = true
                        ) || isCombo
                    if (!validName) continue
                    // Other branches only
                    if (!SessionCache.instance.branchId?.lowercase()
                            .equals(branch.branchID?.lowercase(), ignoreCase = true)) {
                        branches.add(branch)
                    }
                }
            }

            if (hasStock) {
                for (stock in inventoryItemsInStock) {
                    val validName =
                        TextUtils.isEmpty(inventoryItemID) || inventoryItemID.equals(
                            stock.inventoryItemID, ignoreCase = true
                        ) || isCombo
                    if (!validName) continue

                    // With the ordered-in-stock flag set, quantityOfPurchase is tested instead of
                    // quantity. For example, quantity 5 with purchase 0 drops the row.
                    val quantity =
                        if (!orderedInStock) stock.quantity else stock.quantityOfPurchase
                    if (quantity != 0.0) {
                        stocks.add(stock)
                    }
                }
            }

            // Rows of other branches come straight from the response and are never filtered.
            view?.showInventoryDetails(
                stocks, branches, (inventoryResponse?.listItemInStockByBranchOthers
                    ?: ArrayList()) as ArrayList<StockDetailInOtherBranch>
            )
            view?.setConvertRate(quantityMultiplier)
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
    }

    /**
     * Resets the form and detail area and re-enables sizes. The selection handlers call it
     * whenever the choice is not yet a single variant.
     */
    private fun clearSelectionUi() {
        try {
            view?.resetForm()
            view?.enableSizes()
            view?.clearInventoryDetails()
            view?.showSaveSuccessfully()
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
    }

    /**
     * Returns true when the selection cannot name one variant yet, so createOrderDetail returns
     * null. For normal items it also shows or dismisses a dialog: with nothing selected, only
     * sizes leads to showDialog, only colours to dismissDialog, and otherwise the mode decides. An
     * exception gives false.
     */
    private fun checkSelectionRequired(
        colors: List<String>?,
        sizes: List<String>?
    ): Boolean {
        try {
            if (selectedColor == null && selectedSize == null
                && componentType == ComboItemType.NORMAL_INVENTORY_ITEM) {
                if (colors != null && colors.isEmpty() && sizes != null && !sizes.isEmpty()) {
                    view?.showDialog()
                } else if (colors != null && !colors.isEmpty() && sizes != null && sizes.isEmpty()) {
                    view?.dismissDialog()
                } else {
                    if (isSizeFirst()) {
                        view?.dismissDialog()
                    } else {
                        view?.showDialog()
                    }
                }
                return true
            } else if ((colors?.size ?: 0) >= 1 && (selectedColor == null || !selectedColor!!.isSelected)) {
                if (componentType == ComboItemType.NORMAL_INVENTORY_ITEM) {
                    view?.dismissDialog()
                }
                return true
            } else if ((sizes?.size ?: 0) >= 1 && (selectedSize == null || !selectedSize!!.isSelected)) {
                if (componentType == ComboItemType.NORMAL_INVENTORY_ITEM) {
                    view?.showDialog()
                }
                return true
            }
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
        return false
    }

    /**
     * Binds units together with the current two totals, so units should be bound after quantities
     * change.
     */
    private fun updateUnitConverts(units: List<UnitConvert>?) {
        try {
            view?.bindUnitConverts(units, quantities)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Sums quantity and quantityOfPurchase over all variants. For example, rows (3, 1) and (5, 0)
     * give [8, 1], and an empty list gives [0, 0].
     */
    private fun sumQuantities(): ArrayList<Double> {
        val result = ArrayList<Double>()
        try {
            var quantity = 0.0
            var purchase = 0.0
            for (item in inventoryItemsInAll) {
                quantity += item.quantity
                purchase += item.quantityOfPurchase
            }
            result.add(quantity)
            result.add(purchase)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
        return result
    }

    /**
     * Renders promotions for the current unit. Promotions for every unit come first, then those
     * for the chosen unit, or for unitId when no unit is chosen. Empty input only notifies the
     * view. Sorting by ID matters little, because the TreeSet below reorders the text.
     */
    private fun loadPromotions() {
        val unitConvert = unitConvert
        val unitId = unitConvert?.unitID ?: unitId
        val promotions = ArrayList<PromotionWrapperForConsultant>()
        val promotionsForAnyUnit = promotionsByUnit?.get(promotionAllUnitKey)
        val promotionsForCurrentUnit = promotionsByUnit?.get(unitId)
        if (promotionsForAnyUnit != null) {
            promotions.addAll(promotionsForAnyUnit)
        }
        if (promotionsForCurrentUnit != null) {
            promotions.addAll(promotionsForCurrentUnit)
        }
        if (promotions.isEmpty()) {
            view?.notifyDataChanged()
            return
        }
        if (promotions.size > 1) {
            promotions.sortWith(comparator = compareBy { it.promotionID })
        }
        val validPromotions = buildPromotionDescriptions(promotions, totalAmount)
        view?.bindLotNumbers(validPromotions)
    }

    /**
     * Builds one sentence per promotion, using totalAmount as the base. A TreeSet sorts the
     * sentences as strings and merges identical ones, so the output follows text order rather than
     * promotion order. An exception stops the loop and returns the sentences built so far.
     */
    private fun buildPromotionDescriptions(
        promotions: List<PromotionWrapperForConsultant>,
        totalAmount: Double
    ): List<String> {
        val messages = TreeSet<String>()
        try {
            for (promotion in promotions) {
                val builder = StringBuilder("- ")
                val promotionName = promotion.promotionName ?: ""
                var discountAmount = 0.0
                val discountRate = promotion.discountRate
                var discountValue = promotion.discountAmount
                // Gift, buy-M-get-N, level and quantity-condition promotions show only the name
                // and never a total.
                if (promotion.promotionType == PromotionType2.DONATE.value
                    || promotion.promotionType == PromotionType2.BUY_M_GET_N.value
                    || promotion.promotionType == PromotionType2.BY_LEVEL.value
                    || promotion.isConditionQuantity) {
                    builder.append(ResourceUtils.getFormattedString(
                        R.string.sale_consultant_promotion_only_name,
                        promotionName
                    ))
                    discountAmount = 0.0
                } else if (promotion.promotionType == PromotionType2.DISCOUNT_FOR_ITEM.value) {
                    // A same-amount discount sets the price to discountValue. For example, a total
                    // of 100 and a value of 80 give a discount of 20, so the total line shows 80.
                    // A value at or above the total shows no total line.
                    if (promotion.applyType == DiscountType.SAME_AMOUNT.value) {
                        discountAmount =
                            totalAmount - discountValue
                        builder.append(
                            ResourceUtils.getFormattedString(
                                R.string.sale_consultant_promotion_only_name,
                                promotionName
                            )
                        )
                    } else {
                        // A rate wins over an amount. For example, a total of 200 at 10% gives 20
                        // off and a total of 180. An amount of 30 on 200 shows 15%, and a zero
                        // base shows 0%.
                        if (discountRate > 0) {
                            discountValue = totalAmount * discountRate / 100
                            val formattedAmount = NumberFormatter.formatAmount(discountValue)
                            builder.append(
                                ResourceUtils.getFormattedString(
                                    R.string.sale_consultant_promotion_percent,
                                    NumberFormatter.formatAmount(discountRate),
                                    formattedAmount,
                                    promotionName
                                )
                            )
                        } else if (discountValue > 0) {
                            val discountPercentage =
                                if (totalAmount > 0)
                                    discountValue / totalAmount * 100
                                else
                                    0.0
                            builder.append(
                                ResourceUtils.getFormattedString(
                                    R.string.sale_consultant_promotion_money,
                                    NumberFormatter.formatAmount(discountValue),
                                    NumberFormatter.formatAmount(discountPercentage),
                                    promotionName
                                )
                            )
                        } else {
                            discountValue = 0.0
                        }
                        discountAmount = discountValue
                    }
                } else {
                    // Other promotion types add no name, only the day, time and target parts that
                    // follow.
                    discountAmount = 0.0
                }

                // Days, hours and target text are appended in that order after the discount part.
                if (hasDaysOfWeek(promotion)) {
                    builder.append(buildDayOfWeekText(promotion))
                }
                if (hasTimeRange(promotion)) {
                    builder.append(buildTimeRangeText(promotion))
                }
                builder.append(buildObjectText(promotion))
                // The remaining total appears only when there is a positive discount.
                if (discountAmount > 0) {
                    builder.append(
                        ResourceUtils.getFormattedString(
                            R.string.sale_consultant_promotion_total_amount,
                            NumberFormatter.formatAmount(totalAmount - discountAmount)
                        )
                    )
                }
                messages.add(builder.append(".").toString())
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }

        return toStringList(messages)
    }

    /**
     * Returns the target phrase. ALL and any unlisted target give an empty string; a missing
     * category or level name gives the phrase with a blank name.
     */
    private fun buildObjectText(promotion: PromotionWrapperForConsultant): String {
        var text = ""
        if (promotion.promotionObject == CustomerTarget.ALL.value) {
            text = ""
        } else if (promotion.promotionObject == CustomerTarget.CUSTOMER_CATEGORY.value) {
            val customerCategoryName = promotion.customerCategoryName ?: ""
            text =
                ResourceUtils.getFormattedString(R.string.sale_consultant_promotion_apply_for, customerCategoryName)
        } else if (promotion.promotionObject == CustomerTarget.BIRTHDAY.value) {
            val birthday =
                ResourceUtils.getString2(R.string.sale_consultant_promotion_apply_for_customer_having_birthday)
            text = ResourceUtils.getFormattedString(R.string.sale_consultant_promotion_apply_for, birthday)
        } else if (promotion.promotionObject == CustomerTarget.MEMBER_LEVEL.value) {
            val memberLevelName = promotion.memberLevelName ?: ""
            text =
                ResourceUtils.getFormattedString(R.string.sale_consultant_promotion_apply_for, memberLevelName)
        }
        return text
    }

    private fun hasDaysOfWeek(promotion: PromotionWrapperForConsultant): Boolean {
        return promotion.isMonday || promotion.isTuesday || promotion.isWednesday || promotion.isThursday || promotion.isFriday || promotion.isSaturday || promotion.isSunday
    }

    /**
     * Formats both times as HH:mm. It uses the days-and-hours wording when any weekday is set and
     * the hours-only wording otherwise. It returns an empty string after logging on failure.
     */
    private fun buildTimeRangeText(promotion: PromotionWrapperForConsultant): String {
        try {
            val formatter = SaleBusinessUtils.instance
            val startTime =
                formatter.formatTimeOfDay(promotion.fromTimeAsInt, pattern = "HH:mm")
            val endTime = formatter.formatTimeOfDay(promotion.toTimeAsInt, pattern = "HH:mm")
            val hasDayOfWeeks = hasDaysOfWeek(promotion)

            return if (hasDayOfWeeks) {
                ResourceUtils.getFormattedString(
                    R.string.sale_consultant_promotion_day_of_week_and_hours,
                    startTime ?: "",
                    endTime ?: ""
                )
            } else {
                ResourceUtils.getFormattedString(
                    R.string.sale_consultant_promotion_hours,
                    startTime ?: "",
                    endTime ?: ""
                )
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
            return ""
        }
    }

    /**
     * Both time values must be positive; a zero on either side hides the time range.
     */
    private fun hasTimeRange(promotion: PromotionWrapperForConsultant): Boolean {
        return promotion.fromTimeAsInt > 0 && promotion.toTimeAsInt > 0
    }

    /**
     * Lists the set days in fixed Monday-to-Sunday order joined by ", ", and the text after the
     * last separator is cut off. For example, Monday and Friday give their two labels joined once.
     * It is called only when hasDaysOfWeek is true, so at least one separator exists.
     */
    private fun buildDayOfWeekText(promotion: PromotionWrapperForConsultant): String {
        val dayOfWeeks = StringBuilder()
        if (promotion.isMonday) {
            dayOfWeeks.append(ResourceUtils.getString2(R.string.common_label_monday)).append(", ")
        }
        if (promotion.isTuesday) {
            dayOfWeeks.append(ResourceUtils.getString2(R.string.common_label_tuesday)).append(", ")
        }
        if (promotion.isWednesday) {
            dayOfWeeks.append(ResourceUtils.getString2(R.string.common_label_wednesday))
                .append(", ")
        }
        if (promotion.isThursday) {
            dayOfWeeks.append(ResourceUtils.getString2(R.string.common_label_thursday))
                .append(", ")
        }
        if (promotion.isFriday) {
            dayOfWeeks.append(ResourceUtils.getString2(R.string.common_label_friday)).append(", ")
        }
        if (promotion.isSaturday) {
            dayOfWeeks.append(ResourceUtils.getString2(R.string.common_label_saturday))
                .append(", ")
        }
        if (promotion.isSunday) {
            dayOfWeeks.append(ResourceUtils.getString2(R.string.common_label_sunday)).append(", ")
        }

        val days = dayOfWeeks.substring(0, dayOfWeeks.lastIndexOf(", "))
        return ResourceUtils.getFormattedString(R.string.sale_consultant_promotion_day_of_week, days)
    }

    /**
     * Returns the first promotion whose ID equals promotionID exactly, or null when the list is
     * null or has no match.
     */
    private fun findPromotionById(
        promotionID: String?,
        promotions: List<PromotionWrapperForConsultant>?
    ): PromotionWrapperForConsultant? {
        promotions?.let {
            try {
                for (promotion in promotions) {
                    if (TextUtils.equals(promotionID, promotion.promotionID)) {
                        return promotion
                    }
                }
            } catch (e: Exception) {
                MISACommon.logException(e)
            }
        }
        return null
    }

    /**
     * Builds the sizes available for one colour from variants with a non-empty size and the same
     * colour (ignoring case). Rows with equal or contained size names are merged: quantities add
     * up and the last row's item ID is kept. It marks the entry matching selectedSize and clears
     * selectedSize if none matches, then orders the entries by the response's size list.
     */
    private fun buildSizesForColor(
        sizes: List<String>,
        allItems: List<InventoryItemInAll>?,
        color: ItemColor?
    ): MutableList<ItemSize> {
        val sizeList = ArrayList<ItemSize>()
        try {
            var hasSelectedSize = false
            if (allItems != null) {
                for (item in allItems) {
                    val size = item.size
                    if (TextUtils.isEmpty(size)) continue
                    if (listOf(size?.split(",".toRegex())?.toTypedArray()).size > 1
                        || color?.color == null || item.color == null
                        || !color?.color.equals(item.color, ignoreCase = true)
                    ) continue

                    val itemSize = ItemSize(size ?: "", item.quantity)
                    itemSize.skuCode = item.skuCode
                    itemSize.inventoryItemID = item.inventoryItemID
                    itemSize.inventoryItemNameHash = item.inventoryItemNameHash
                    itemSize.unitPrice = item.unitPrice
                    itemSize.quantityOfPurchase = item.quantityOfPurchase
                    itemSize.barcode = item.barcode
                    itemSize.showLocation = item.showLocation
                    itemSize.stockLocation = item.stockLocation

                    if (TextUtils.equals(selectedSize?.size, size)) {
                        itemSize.isSelected = true
                        hasSelectedSize = true
                    } else if (containsValue(selectedSize?.size, size ?: "")) {
                        itemSize.isSelected = true
                        hasSelectedSize = true
                    }

                    // The first entry is added without comparison; later rows are merged into
                    // every entry they match.
                    if (sizeList.isEmpty()) {
                        sizeList.add(itemSize)
                        continue
                    }
                    var matched = false
                    for (existing in sizeList) {
                        if (TextUtils.equals(existing.size, size)
                            || containsValue(existing.size, size ?: "")
                        ) {
                            existing.inventoryItemID = itemSize.inventoryItemID
                            existing.quantity += itemSize.quantity
                            existing.quantityOfPurchase += itemSize.quantityOfPurchase
                            matched = true
                        }
                    }
                    if (!matched) {
                        sizeList.add(itemSize)
                    }
                }
            }

            if (!hasSelectedSize) {
                selectedSize = null
            }

            // An entry's priority is its position in the response's size list, matched ignoring
            // case.
            for (index in sizes.indices) {
                for (item in sizeList) {
                    if (item.size.equals(sizes[index], ignoreCase = true)) {
                        item.priority = index
                        break
                    }
                }
            }

            sortSizes(sizeList)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
        return sizeList
    }

    /**
     * Builds the colours available for one size from variants with a non-empty single colour and a
     * size equal to this one (ignoring case). Negative quantities count as 0. Equal colours are
     * merged by adding their quantities. It marks and keeps selectedColor only when one of these
     * colours matches it, then orders the entries by the response's colour list.
     */
    private fun buildColorsForSize(
        allSizes: List<InventoryItemInAll>,
        size: ItemSize?
    ): MutableList<ItemColor> {
        val colorList = ArrayList<ItemColor>()
        try {
            var hasSelectedColor = false
            for (item in allSizes) {
                val color = item.color
                if (!TextUtils.isEmpty(color) && (
                        color?.split(",".toRegex())?.toTypedArray()?.size ?: 0
                    ) <= 1 && item.size != null) {
                    if (size?.size.equals(item.size, ignoreCase = true)) {
                        val itemColor = ItemColor(
                            color = color.orEmpty(),
                            quantity =
                            if (item.quantity > 0) item.quantity else 0.0
                        )
                        itemColor.skuCode = item.skuCode
                        itemColor.inventoryItemID = item.inventoryItemID
                        itemColor.inventoryItemNameHash = item.inventoryItemNameHash
                        itemColor.unitPrice = item.unitPrice
                        itemColor.quantityOfPurchase = item.quantityOfPurchase
                        itemColor.barcode = item.barcode
                        itemColor.showLocation = item.showLocation
                        itemColor.stockLocation = item.stockLocation

                        if ((selectedColor?.color).equals(color, ignoreCase = true)) {
                            itemColor.isSelected = true
                            hasSelectedColor = true
                        } else if (containsValue(selectedColor?.color, color ?: "")) {
                            itemColor.isSelected = true
                            hasSelectedColor = true
                        }

                        if (colorList.isEmpty()) {
                            colorList.add(itemColor)
                        } else {
                            var matched = false
                            for (existing in colorList) {
                                if (existing.color.equals(color, ignoreCase = true)
                                    || containsValue(existing.color, color ?: "")
                                ) {
                                    existing.inventoryItemID = itemColor.inventoryItemID
                                    existing.quantity += itemColor.quantity
                                    existing.quantityOfPurchase +=
                                        itemColor.quantityOfPurchase
                                    matched = true
                                }
                            }
                            if (!matched) {
                                colorList.add(itemColor)
                            }
                        }
                    }
                }
            }

            if (!hasSelectedColor) {
                selectedColor = null
            }

            // Priority uses an exact, case-sensitive match against the response's colour list.
            for (index in 0 until (inventoryResponse?.colorList?.size ?: 0)) {
                for (item in colorList) {
                    if (item.color == inventoryResponse?.colorList?.get(index)) {
                        item.priority = index
                        break
                    }
                }
            }

            sortColors(colorList)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
        return colorList
    }

    /**
     * Sorts by priority, and equal priorities keep their relative order.
     */
    private fun sortSizes(sizeList: MutableList<ItemSize>?) {
        try {
            sizeList?.sortWith(compareBy { it.priority })
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    private fun sortColors(colorList: MutableList<ItemColor>?) {
        try {
            colorList?.sortWith(compareBy { it.priority })
        } catch (exception: Exception) {
            ExceptionLogger.logException(exception)
        }
    }

    /**
     * Builds the colour choices. Names from the response come first, followed by each variant's
     * colour, with a null colour taken as blank, and exact duplicates are removed. If the response
     * list is empty, no choices are built. Each choice takes SKU, ID and price from the last
     * matching variant, sums positive quantities, and keeps only the last variant's
     * quantityOfPurchase.
     */
    private fun buildColors(
        colors: List<String>,
        allColors: List<InventoryItemInAll>
    ): MutableList<ItemColor> {
        val colorList = ArrayList<ItemColor>()
        var mergedColors = colors
        if (mergedColors.isNotEmpty()) {
            val colorsInAll: MutableList<String> = ArrayList<String>()
            for (colorInAll in allColors) {
                var color = colorInAll.color
                if (color == null) color = ""
                colorsInAll.add(color)
            }
            val concatenated: MutableList<String> = ArrayList<String>()
            concatenated.addAll(mergedColors)
            concatenated.addAll(colorsInAll)
            mergedColors = concatenated
        }

        try {
            // distinct is case-sensitive, so "Red" and "red" become two choices that match the
            // same variants.
            for (color in mergedColors.distinct()) {
                colorList.add(ItemColor(color, 0.0))
            }

            for (itemColor in colorList) {
                for (item in allColors) {
                    if ((item.color != null
                                && itemColor.color
                            .equals(item.color, ignoreCase = true))
                        || containsValue(itemColor.color, item.color ?: "")
                    ) {
                        itemColor.skuCode = item.skuCode
                        itemColor.inventoryItemID = item.inventoryItemID
                        itemColor.inventoryItemNameHash = item.inventoryItemNameHash
                        itemColor.unitPrice = item.unitPrice
                        itemColor.barcode = item.barcode
                        itemColor.stockLocation = item.stockLocation
                        itemColor.showLocation = item.showLocation
                        if (item.quantity > 0) {
                            itemColor.quantity += item.quantity
                        }
                        itemColor.quantityOfPurchase = item.quantityOfPurchase
                    }
                }
            }
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
        return colorList
    }

    // True when value equals one of the comma separated entries of expression
    fun containsValue(value: String?, expression: String): Boolean {
        try {
            for (entry in expression.split(",")) {
                if (entry.equals(value, ignoreCase = true)) return true
            }
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
        return false
    }

    /**
     * Builds the size choices. When the response lists sizes, a zero-quantity entry is created for
     * each distinct name from that list plus the variants' sizes. Each variant with a size then
     * adds its quantities to every matching entry and overwrites that entry's details. For
     * example, response ["S","M"] with rows S 2, M 3 and S 1 gives S 3 and M 3.
     */
    private fun buildSizes(
        sizes: List<String>,
        allSizes: List<InventoryItemInAll>
    ): MutableList<ItemSize> {
        val sizeList = ArrayList<ItemSize>()
        var mergedSizes = sizes
        try {
            if (mergedSizes.isNotEmpty()) {
                val collection = ArrayList<String>()
                for (allSize in allSizes) {
                    var size = allSize.size
                    if (size == null) size = ""
                    collection.add(size)
                }
                val merged: MutableList<String> = ArrayList<String>()
                merged.addAll(mergedSizes)
                merged.addAll(collection)
                mergedSizes = merged
            }
            for (size in mergedSizes.distinct()) {
                sizeList.add(ItemSize(size, 0.0))
            }

            for (allSize in allSizes) {
                var size = allSize.size
                if (size == null) size = ""
                if (!TextUtils.isEmpty(size)) {
                    val itemSize = ItemSize(
                        size = size,
                        quantity =
                        if (allSize.quantity > 0) allSize.quantity else 0.0
                    )
                    itemSize.skuCode = allSize.skuCode
                    itemSize.inventoryItemNameHash = allSize.inventoryItemNameHash
                    itemSize.inventoryItemID = allSize.inventoryItemID
                    itemSize.unitPrice = allSize.unitPrice
                    itemSize.quantityOfPurchase = allSize.quantityOfPurchase
                    itemSize.barcode = allSize.barcode
                    itemSize.stockLocation = allSize.stockLocation
                    itemSize.showLocation = allSize.showLocation

                    // With no listed sizes the list starts empty, so the variants alone build it.
                    if (sizeList.isEmpty()) {
                        sizeList.add(itemSize)
                    } else {
                        var matched = false
                        for (existing in sizeList) {
                            if (TextUtils.equals(existing.size, size)
                                || containsValue(existing.size, size)) {
                                existing.skuCode = allSize.skuCode
                                existing.inventoryItemNameHash = itemSize.inventoryItemNameHash
                                existing.inventoryItemID = itemSize.inventoryItemID
                                existing.unitPrice = itemSize.unitPrice
                                existing.quantity += itemSize.quantity
                                existing.quantityOfPurchase += itemSize.quantityOfPurchase
                                existing.stockLocation = allSize.stockLocation
                                existing.showLocation = allSize.showLocation
                                existing.barcode = allSize.barcode
                                matched = true
                            }
                        }
                        if (!matched) sizeList.add(itemSize)
                    }
                }
            }

            sortSizes(sizeList)
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
        return sizeList
    }

    /**
     * True in size-led mode; checkSelectionRequired uses it to choose between the two dialogs.
     */
    private fun isSizeFirst(): Boolean {
        return isSizeMode
    }

    /**
     * Copies the set in its sorted order; an exception returns the strings copied so far.
     */
    private fun toStringList(set: TreeSet<String>): MutableList<String> {
        val list = ArrayList<String>()
        try {
            for (cp in set) {
                list.add(cp)
            }
        } catch (exception: Exception) {
            MISACommon.logException(exception)
        }
        return list
    }
}
