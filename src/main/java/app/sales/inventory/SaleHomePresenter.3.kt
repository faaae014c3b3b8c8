package app.sales.inventory

import app.util.NumberFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.model.getEManageType
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.CouponScope
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

/**
 * Loads and caches the children and unit conversions of one item, then turns the item into invoice
 * details using the quantity, unit and selection stored in detailWrapper.
 */
inner class ChildLoader(
        private val itemWrapper: InventoryItemWrapper,
        private val detailWrapper: SAOrderDetailWrapper?,
    ) {
        /**
         * Safe to call again for the same wrapper: loading runs once, but the selection step runs
         * on every call.
         */
        suspend fun load() {
            // The flag is set only after every load returns, so a load that throws leaves it false
            // and the next call loads again.
            if (!itemWrapper.hasLoadData) {
                view?.showLoading()
                // Combos load only their component items; unit conversions are not loaded for
                // them.
                if (itemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {
                    itemWrapper.item?.let {
                        itemWrapper.listChild = withContext(Dispatchers.IO) {
                            loadComboChildItems(it)
                        }
                    }
                } else {
                    itemWrapper.item?.let { item ->
                        val couponScope = CouponScope.fromValue(
                            pricePolicy.itemApplyType ?: 1
                        )
                        // Items with no children skip the child query, so listChild keeps its
                        // earlier value.
                        if (item.childCount > 0) {
                            val listChild = withContext(Dispatchers.IO) {
                                loadChildItems(couponScope)
                            }
                            itemWrapper.listChild = ArrayList(listChild)
                        }
                        val listUnitConvert = withContext(Dispatchers.IO) {
                            loadUnitConverts()
                        }
                        itemWrapper.listUnitConvert = ArrayList(listUnitConvert)
                    }
                }
                // Also set when item is null, so a null item is never reloaded.
                itemWrapper.hasLoadData = true
                view?.hideLoading()
            }
            if (itemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {
                itemWrapper.item?.let { item ->
                    if (itemWrapper.listChild.isNotEmpty()) {
                        // A null or missing order quantity defaults the combo to 1.0.
                        item.quantity = detailWrapper?.orderDetail?.quantity ?: 1.0
                        val listChild = ArrayList<InventoryItem>()
                        for (child in itemWrapper.listChild) {
                            // Only components listed in listChildInCombo are selected (ID match
                            // ignores case); with no detailWrapper the combo is selected with an
                            // empty list.
                            val detailChild =
                                detailWrapper?.listChildInCombo?.find { it.inventoryItemID.equals(child.inventoryItemID, true) }
                            if (detailChild != null) {
                                child.quantity =
                                    NumberFormatter.firstNonNull(detailChild.quantity, 1.0)

                                // A null or empty unitID leaves the component's current
                                // unitConvert unchanged.
                                if (!detailChild.unitID.isNullOrEmpty()) {
                                    child.unitConvert = findUnitConvert(
                                        itemWrapper.listUnitConvert,
                                        detailChild.unitID ?: ""
                                    )
                                }
                                listChild.add(child)
                            }
                        }
                        selectItems(item, listChild)
                    } else {
                        // The error is shown on the main dispatcher because this suspend function
                        // may be running elsewhere.
                        withContext(Dispatchers.Main) {
                            showNoChildError()
                        }
                    }
                }
            } else {
                // With several variants, either all of them or only the one matching the order's
                // ID is added. With no match, nothing is updated.
                if (itemWrapper.listChild.size > 1) {
                    // Every variant gets the same unit and quantity from the one order detail.
                    if (NumberFormatter.firstNonNull(detailWrapper?.isSelectedAllItem, false)) {
                        val selectedItems = ArrayList<SAInvoiceDetailWrapper>()

                        for (child: InventoryItem in itemWrapper.listChild) {
                            if (!detailWrapper?.orderDetail?.unitID.isNullOrEmpty()) {
                                child.unitConvert = findUnitConvert(
                                    itemWrapper.listUnitConvert,
                                    detailWrapper?.orderDetail?.unitID ?: ""
                                )
                            }

                            selectedItems.add(
                                InvoiceDetailUtils.createInvoiceDetail(
                                    inventoryItem = child,
                                    availableQuantity = null,
                                    quantity = NumberFormatter.firstNonNull(
                                        detailWrapper?.orderDetail?.quantity,
                                        1.0
                                    ),
                                    selectionType = selectionType,
                                    saInvoice = invoiceData.saInvoice,
                                    isPrintKitchen = saleFlow
                                )
                            )
                        }
                        updateDetails(selectedItems, itemWrapper.item.getEManageType())
                    } else {
                        val child1 =
                            itemWrapper.listChild.find { it.inventoryItemID.equals(detailWrapper?.orderDetail?.inventoryItemID, true) }
                        if (child1 != null) {
                            if (!detailWrapper?.orderDetail?.unitID.isNullOrEmpty()) {
                                child1.unitConvert = findUnitConvert(
                                    itemWrapper.listUnitConvert,
                                    detailWrapper?.orderDetail?.unitID ?: ""
                                )
                            }
                            val iv = ArrayList<SAInvoiceDetailWrapper>()
                            iv.add(
                                InvoiceDetailUtils.createInvoiceDetail(
                                    inventoryItem = child1,
                                    availableQuantity = null,
                                    quantity = NumberFormatter.firstNonNull(
                                        detailWrapper?.orderDetail?.quantity,
                                        1.0
                                    ),
                                    selectionType = selectionType,
                                    saInvoice = invoiceData.saInvoice,
                                    isPrintKitchen = saleFlow
                                )
                            )
                            updateDetails(iv, itemWrapper.item.getEManageType())
                        }
                    }
                } else if (itemWrapper.listChild.size == 1) {
                    // A single variant is used without checking that its ID matches the order.
                    val child: InventoryItem = itemWrapper.listChild[0]
                    if (!detailWrapper?.orderDetail?.unitID.isNullOrEmpty()) {
                        child.unitConvert = findUnitConvert(
                            itemWrapper.listUnitConvert,
                            detailWrapper?.orderDetail?.unitID ?: ""
                        )
                    }
                    val iv = ArrayList<SAInvoiceDetailWrapper>()
                    iv.add(
                        InvoiceDetailUtils.createInvoiceDetail(
                            inventoryItem = child,
                            availableQuantity = null,
                            quantity = NumberFormatter.firstNonNull(
                                detailWrapper?.orderDetail?.quantity,
                                1.0
                            ),
                            selectionType = selectionType,
                            saInvoice = invoiceData.saInvoice,
                            isPrintKitchen = saleFlow
                        )
                    )
                    updateDetails(iv, itemWrapper.item.getEManageType())
                } else {
                    // With no variants, the item itself becomes the invoice detail.
                    itemWrapper.item?.let { item ->
                        if (!detailWrapper?.orderDetail?.unitID.isNullOrEmpty()) {
                            item.unitConvert = findUnitConvert(
                                itemWrapper.listUnitConvert,
                                detailWrapper?.orderDetail?.unitID ?: ""
                            )
                        }
                        val iv = ArrayList<SAInvoiceDetailWrapper>()
                        iv.add(
                            InvoiceDetailUtils.createInvoiceDetail(
                                inventoryItem = item,
                                availableQuantity = null,
                                quantity = NumberFormatter.firstNonNull(
                                    detailWrapper?.orderDetail?.quantity,
                                    1.0
                                ),
                                selectionType = selectionType,
                                saInvoice = invoiceData.saInvoice,
                                isPrintKitchen = saleFlow
                            )
                        )
                        updateDetails(iv, itemWrapper.item.getEManageType())
                    }
                }
            }
        }
    }
