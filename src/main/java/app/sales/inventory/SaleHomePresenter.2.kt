package app.sales.inventory

import app.resources.AppResourceManager
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.InventoryItemBL
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.model.getEManageType
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.enums.CouponScope
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * Presenter load item detail in Sale Invoice
 * Container has all suspend functions to load data from the database
 */
class SaleHomePresenter {
    /**
     * Container suspend function to load the children and unit conversions of an inventory item
     * and add it to the invoice.
     *
     * @property inventoryItemWrapper item wrapper parent
     */
    inner class LoadItemDetailsCoroutine(
        private val inventoryItemWrapper: InventoryItemWrapper
    ) {
        /**
         * On load item detail
         *      - item combo: load children
         *      - item normal: load children (if any) -> load unit conversions
         *
         */
        suspend operator fun invoke() {
            // The load runs once per wrapper. Later calls skip straight to the add step and reuse
            // the cached children and unit lists.
            if (inventoryItemWrapper.hasLoadData.not()) {
                view?.showLoading()
                // Case 1: item combo: load children
                if (inventoryItemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {
                    inventoryItemWrapper.item?.let {
                        // The cast throws if the returned list is not a java.util.ArrayList.
                        val list = withContext(Dispatchers.IO) {
                            LoadChildItemCoroutine(it)()
                        } as java.util.ArrayList<InventoryItem>

                        inventoryItemWrapper.listChild = list
                    }
                } else {
                    // Case 2: item normal: load children -> load unit conversions
                    inventoryItemWrapper.item?.let {
                        // A missing apply type falls back to 1 before mapping to a coupon scope.
                        val couponScope =
                            CouponScope.fromValue(pricePolicy.itemApplyType ?: 1)
                        // Load children only when the item has any
                        if (it.childCount > 0) {
                            val listChild = withContext(Dispatchers.IO) {
                                LoadUnitPriceCoroutine(couponScope, inventoryItemWrapper)()
                            }
                            // The children are copied into a new ArrayList, so the wrapper holds
                            // its own mutable list.
                            val listChildTmp = java.util.ArrayList<InventoryItem>()
                            listChildTmp.addAll(listChild)
                            inventoryItemWrapper.listChild = listChildTmp

                        }
                        // Load unit conversions
                        val listUnitTmp = java.util.ArrayList<UnitConvert>()
                        val listUnit =
                            withContext(Dispatchers.IO) { LoadItemPriceLevelCoroutine(inventoryItemWrapper)() }
                        listUnitTmp.addAll(listUnit)
                        inventoryItemWrapper.listUnitConvert = listUnitTmp
                    }
                }
                // This is set only after every load returns. If a load throws, the flag stays
                // false and the next call loads again. A null item still marks the wrapper as
                // loaded.
                inventoryItemWrapper.hasLoadData = true
                view?.hideLoading()
            }
            // On load data sucess
            if (inventoryItemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {
                inventoryItemWrapper.item?.let { item ->

                    // Combo has group
                    if (inventoryItemWrapper.listChild.isNotEmpty()) {
                        // The grouped result is copied into a new list before it is checked and
                        // passed on.
                        val cloneList = ArrayList<InventoryItem>(
                            InventoryItemBL.instance
                                .groupItemsByComponent(inventoryItemWrapper.listChild)
                        )
                        val overrideList =
                            InventoryItemBL.instance.isSingleComponentMap(cloneList)

                        // When each component maps to a single item, the combo quantity is reset
                        // to 1 before the children replace the current list. Otherwise the combo's
                        // children are reloaded.
                        if (overrideList) {
                            item.quantity = 1.0
                            withContext(Dispatchers.Main) {
                                updateListChild(item, cloneList)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                reloadComboChildren(item, cloneList)
                            }
                        }
                        // Combo has no group
                    } else {
                        // A combo with no children adds nothing to the invoice and only shows an
                        // error.
                        withContext(Dispatchers.Main) {
                            ShowNoChildErrorCoroutine()()
                        }
                    }
                }
            } else {
                // With more than one child, the user picks a unit or child from a list. With
                // exactly one, that child is added directly at quantity 1. With none, the parent
                // item itself is added.
                if (inventoryItemWrapper.listChild.size > 1) {
                    view?.showEmptyList()
                    view?.showItemUnits(
                        inventoryItemWrapper.item,
                        inventoryItemWrapper.listChild,
                        inventoryItemWrapper.listUnitConvert ?: arrayListOf()
                    )
                } else if (inventoryItemWrapper.listChild.size == 1) {
                    val item = inventoryItemWrapper.listChild[0]
                    val details = InvoiceDetailUtils.dataMapper.createDetailWrapper(
                        inventoryItem = item,
                        batch = null,
                        quantity = 1.0,
                        selectionType = getSelectionTypeStatic(this@SaleHomePresenter),
                        saInvoice = getInvoiceData().saInvoice,
                        saleFlow = saleFlow,
                    )

                    // The manage type comes from the parent wrapper item, not from the selected
                    // child.
                    updateDetails(arrayListOf(details), inventoryItemWrapper.item.getEManageType())
                } else {
                    inventoryItemWrapper.item?.let { item ->
                        val details = InvoiceDetailUtils.dataMapper.createDetailWrapper(
                            inventoryItem = item,
                            batch = null,
                            quantity = 1.0,
                            selectionType = getSelectionTypeStatic(this@SaleHomePresenter),
                            saInvoice = getInvoiceData().saInvoice,
                            saleFlow = saleFlow
                        )

                        updateDetails(arrayListOf(details), inventoryItemWrapper.item.getEManageType())
                    }
                }
            }
        }
    }

    /**
     * Container load child items of a combo item
     *
     * @property item parent item
     */
    inner class LoadChildItemCoroutine(
        private val item: InventoryItem
    ) {
        suspend operator fun invoke() =
            getCategoryItems(this@SaleHomePresenter, item.inventoryItemID)
    }

    /**
     * Container load child items of an item by price policy
     *
     * @property coupon Enum coupon apply item
     * @property inventoryItemWrapper Item wrapper parent
     */
    inner class LoadUnitPriceCoroutine(
        private val coupon: CouponScope,
        private val inventoryItemWrapper: InventoryItemWrapper
    ) {
        /**
         * A null item ID or price policy ID is sent as an empty string.
         */
        suspend operator fun invoke() = repository.getChildItems(
            inventoryItemWrapper.item?.inventoryItemID.orEmpty(),
            pricePolicy.pricePolicyID.orEmpty(),
            coupon
        )
    }

    /**
     * Container load unit conversions of an item in sale screen
     *
     * @property inventoryItemWrapper Item wrapper parent
     */
    inner class LoadItemPriceLevelCoroutine(
        private val inventoryItemWrapper: InventoryItemWrapper
    ) {
        suspend operator fun invoke() = repository
            .getUnitConverts(
                inventoryItemWrapper.item,
                getInvoiceData().saInvoice.pricePolicyID
            )
    }

    /**
     * Container show error when combo item has empty children
     */
    inner class ShowNoChildErrorCoroutine {
        suspend operator fun invoke() {
            try {
                view?.showToast(
                    AppResourceManager.getResourceProvider().getString(R.string.sale_msg_combo_has_not_child),
                    MessageType.ERROR
                )
            } catch (e: Exception) {
                // Failures while resolving the message or showing the toast are only logged and
                // never reach the caller.
                ExceptionLogger.logException(e)
            }
        }
    }
}
