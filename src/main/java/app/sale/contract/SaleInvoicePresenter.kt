/*
 * Keeps one sale invoice (SAInvoiceData) together with its AutoPromotionBL, and turns scanned
 * codes or picked items into invoice detail lines. A code is looked up through
 * inventoryDataSource. processScannedItem then sends combos to addScannedItem or to a candidate
 * picker, and ordinary items to processItemDetail. That step either opens lot or serial selection
 * on the view, or adds the line through addInvoiceDetail with conflict confirmation. The scan
 * type, read from the view, tags every added line and decides which lines get removed. Every
 * public step logs exceptions instead of throwing them, and clearInvoice ends by recomputing
 * promotions in a coroutine.
 */
package app.sale.contract

import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.InventoryItemBL
import vn.com.cyretro.mshopsalephone.business.InvoiceConflictHandler
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.getEManageType
import vn.com.cyretro.mshopsalephone.entities.model.sameData
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

/**
 * The view is reached only with safe calls, so every view step is skipped while no view is
 * attached, but the invoice changes still happen.
 */
class SaleInvoicePresenter(
    view: ScanItemView,
    private val inventoryDataSource: InventoryDataSource
) : BaseCoroutinePresenter<ScanItemView>(view),
    SaleInvoiceView {

    /**
     * Replaced only through bindInvoiceData; every add, merge and reset path passes this same
     * instance to the business classes.
     */
    override var autoPromotion: AutoPromotionBL = AutoPromotionBL()
        private set
    /**
     * Starts as SALE and changes only in updateSaleFlowUi; setSaleFlow reads its argument but
     * never stores it here.
     */
    private var currentSaleFlow: ESaleFlow = ESaleFlow.SALE

    /**
     * Shared mutable state: the add, remove, clear and selection methods all change this object in
     * place rather than building a copy.
     */
    override var invoiceData: SAInvoiceData = SAInvoiceData()
        private set

    /**
     * The new autoPromotion keeps whatever saleFlow it already had; only updateSaleFlowUi copies
     * the current flow into it.
     */
    override fun bindInvoiceData(data: SAInvoiceData, autoPromotion: AutoPromotionBL) {
        this.invoiceData = data
        this.autoPromotion = autoPromotion
    }

    override fun getSaleFlow(): ESaleFlow = this.currentSaleFlow

    /**
     * Both assignments are needed so that the flow reported by getSaleFlow and the one used by the
     * promotion engine stay the same.
     */
    override fun updateSaleFlowUi(saleFlow: ESaleFlow) {
        this.currentSaleFlow = saleFlow
        this.autoPromotion.saleFlow = saleFlow
    }

    /**
     * With no view attached this falls back to ItemType.ITEM.value, so lines added then are tagged
     * as normal sale lines.
     */
    private fun getScanType(): Int {
        return this.view?.getScanCount() ?: ItemType.ITEM.value
    }

    /**
     * addItemToInvoice catches its own errors, so the view still refreshes, resumes scanning and
     * hides the dialog even if the add failed.
     */
    override fun addScannedItem(item: InventoryItem, candidates: ArrayList<InventoryItem>) {
        try {
            addItemToInvoice(item, candidates, getScanType())
            refreshView()
            view?.closeScanDialog()

            view?.resumeScanItem()

            // Gọi: Sau khi addInventoryItem xong sẽ hide scanDialog
            view?.hideScanDialog()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    // Thêm mặt hàng từ mã hoặc barcode
    override fun showErrorMessage(code: String) {
        // The lookup is scoped to the invoice's price policy, so the same code can resolve
        // differently once pricePolicyID changes.
        try {
            val foundInventory = inventoryDataSource.findInventoryItem(
                code, invoiceData.saInvoice.pricePolicyID
            )
            if (foundInventory != null) {
                processScannedItem(InventoryItemWrapper(foundInventory), code)
            } else {
                // show lỗi
                view?.showScanError(code)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Removes every line whose refDetailType equals the current scan type, for example all return
     * lines while scanning returns.
     */
    override fun showLoading() {
        try {
            val itemCodesToRemove = ArrayList<SAInvoiceDetailWrapper>()
            // Walks backwards so that removeAt(i) only shifts entries already visited; with size
            // 3, i takes 2, 1, 0.
            var i = invoiceData.listDetailAll.size
            while (--i >= 0) {
                // Xóa tất cả các dòng có cùng loại chi tiết với loại đang quét
                val refType = invoiceData.listDetailAll[i].invoiceDetail?.refDetailType
                if (refType != null && refType == getScanType()) {
                    // The Gson round trip stores a new copy of the line in the delete list,
                    // separate from the object being removed from listDetailAll.
                    itemCodesToRemove.add(
                        GsonHelper.instance.gson.fromJson(
                            GsonHelper.instance.gson.toJson(
                                invoiceData.listDetailAll[i]
                            )
                        )
                    )
                    invoiceData.listDetailAll.removeAt(i)
                }
            }
            // Nếu chứng từ ở trạng thái sửa hoặc xử lý chứng từ nháp
            if (getSaleFlow().isEditFlow() || getSaleFlow().isProcessDraftFlow())
                invoiceData.listInvoiceDetailWrapperDelete.addAll(itemCodesToRemove)
            refreshView()
            this.view?.closeScanDialog()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Only assigns a reference number; restricted users and edit or draft flows keep the existing
     * refNo unchanged.
     */
    override fun setSaleFlow(saleFlow: ESaleFlow) {
        try {
            if (RolePermissions.isRestrictedUser()) return

            // Không tạo mới số chứng từ nếu
            //  User đang ở trạng thái sửa hoặc xử lý chứng từ nháp.
            if (saleFlow.isEditFlow() || saleFlow.isProcessDraftFlow()) return

            val refNoBase = AutoIDBL.getInstance().generateAutoNumber()
            // An empty generated number warns the user and posts ForceLogoutEvent, leaving refNo
            // as it was.
            if (refNoBase.isEmpty()) {
                this.view?.showToast(
                    AppResourceManager.getInstance().getString(
                        R.string.sale_msg_force_logout_ref_no_empty
                    ), MessageType.WARNING
                )
                EventBus.getDefault().post(ForceLogoutEvent())
                return
            }
            // RETURN and QUICK_RETURN get the "TH" suffix: a base of "A001" becomes "A001TH";
            // every other flow uses the base unchanged.
            invoiceData.saInvoice.refNo =
                (if (saleFlow == ESaleFlow.RETURN || saleFlow == ESaleFlow.QUICK_RETURN) refNoBase + "TH" else refNoBase)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The transform merges or adds the line tagged with the scan type, then recalculates extra
     * weight. onResult shows the serial prompt with a warning on conflict, or otherwise finishes
     * the scan like addScannedItem does.
     */
    override fun addInvoiceDetail(addItem: SAInvoiceDetailWrapper, isVariant: Boolean) {
        try {
            InvoiceConflictHandler.applyChangeWithConfirmation(
                invoiceData,
                addItem,
                isVariant,
                transform = { data, _ ->
                    SaleBL.getInstance().mergeOrAddDetail(
                        data,
                        addItem,
                        getScanType(),
                        autoPromotion
                    )
                    SAInvoiceBL.getInstance().recalculateExtraWeight(data)
                },
                onResult = { result ->
                    if (result.hasConflict()) {
                        // Chỉ hỏi xác nhận nếu có xung đột
                        val message = InvoiceConflictHandler.buildWarningMessage(result)
                        view?.showSerialPrompt(addItem, message)
                    } else {
                        // Nếu không xung đột, hoàn tất việc scan item
                        refreshView()
                        view?.closeScanDialog()
                        // Passes true only when the line can pick neither a lot nor a serial.
                        view?.resumeScanItem(!(addItem.canSelectLot || addItem.canSelectSerial))
                        view?.hideScanDialog()
                    }
                }
            )
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Order matters: lines are cleared and a fresh SAInvoice is built before promotions are reset,
     * so that resetScreen recomputes against the empty invoice.
     */
    override fun clearInvoice() {
        try {
            invoiceData.listDetailAll.clear()
            initInvoice()

            // Reset promotion
            autoPromotion.reset()
            resetScreen()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Only COMBO and INVENTORY_ITEM types are handled; any other type falls through without a
     * message.
     */
    fun processScannedItem(foundItem: InventoryItemWrapper, code: String) {
        try {
            // Nếu item tìm thấy là hàng combo
            if (foundItem.item?.inventoryItemType == ItemType2.COMBO.value) {
                if (foundItem.item == null) return

                val listItems = ArrayList<InventoryItem>()
                // A combo without an ID leaves the list empty, which leads to the "no child" toast
                // below.
                if (foundItem.item!!.inventoryItemID != null) {
                    listItems.addAll(
                        SaleBL.getInstance().getInventoryItems(
                            foundItem.item!!.inventoryItemID!!
                        )
                    )
                }
                if (listItems.isNotEmpty()) {
                    // Tách theo từng loại combo
                    val holder = InventoryItemBL.getInstance()
                    // The children are grouped per component; a single group means the combo can
                    // be added without asking the user.
                    val candidates = ArrayList(holder.groupItemsByComponent(listItems))
                    // Nếu 1 loại combo thì thêm luôn với số lượng là 1
                    if (holder.isSingleComponentMap(candidates)) {
                        // Weighed scale items keep their measured quantity; any other combo head
                        // is forced to quantity 1.
                        if (!foundItem.item!!.isEScaleItem) foundItem.item!!.quantity = 1.0
                        // The full child list is passed on, not the grouped candidates.
                        addScannedItem(foundItem.item!!, listItems)
                    } else {
                        // Nếu nhiều loại combo thì cho người dùng chọn loại combo
                        showCandidates(foundItem.item!!, candidates)
                    }
                } else {
                    this.view?.showToast(
                        AppResourceManager.getInstance().getString(
                            R.string.sale_msg_combo_has_not_child
                        ), MessageType.ERROR
                    )
                }
            } else if (foundItem.item?.inventoryItemType == ItemType2.INVENTORY_ITEM.value)
            // Nếu item tìm thấy là hàng bình thường
                processItemDetail(
                    InvoiceDetailUtils.createInvoiceDetailWrapper(
                        foundItem.item!!, null,
                        if (foundItem.item!!.isEScaleItem) foundItem.item!!.quantity ?: 1.0 else 1.0,
                        getScanType(), invoiceData.saInvoice, getSaleFlow()
                    ),
                    code, foundItem.item.getEManageType()
                )
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Unlike setSaleFlow, the number is used without the empty check or the return suffix, and the
     * invoice starts unpaid in ADD edit mode.
     */
    private fun initInvoice() {
        try {
            invoiceData.saInvoice = SAInvoice()
            invoiceData.saInvoice.refNo = AutoIDBL.getInstance().generateAutoNumber()
            invoiceData.saInvoice.refID = MISACommon.generateUuid()
            invoiceData.saInvoice.deviceID = MISACommon.getDeviceId()
            invoiceData.saInvoice.refType = VoucherType.SAINVOICE.value
            invoiceData.saInvoice.paymentStatus = InvoiceStatus.NOT_PAID.value
            invoiceData.saInvoice.editMode = EditMode.ADD.value
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    // Thêm item vào hóa đơn
    fun addItemToInvoice(item: InventoryItem, listSelectedItems: List<InventoryItem>, refType: Int) {
        try {
            // Thêm hàng vào hóa đơn
            SaleBL.getInstance().addInventoryItem(
                item,
                listSelectedItems,
                refType,
                invoiceData, autoPromotion
            )
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * When selectLotOrSerial returns true, a picker or toast has been shown and the line is not
     * added now; false means it is added directly.
     */
    fun processItemDetail(detailWrapper: SAInvoiceDetailWrapper, code: String, manageType: ManagementType) {
        try {
            // Nếu mặt hàng quản lý lô, serial.
            if (!selectLotOrSerial(detailWrapper, code, manageType)) {
                addInvoiceDetail(detailWrapper)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Chọn lô hoặc serial
     */

    private fun selectLotOrSerial(
        currentWrapper: SAInvoiceDetailWrapper,
        code: String,
        manageType: ManagementType
    ): Boolean {
        // Người dùng bị giới hạn thì không cho phép chọn Lô, Serial
        if (RolePermissions.isRestrictedUser()) return false

        // Lấy dòng chi tiết đã có trong hóa đơn, nếu chưa có thì dùng dòng hiện tại
        val existingWrapper = invoiceData.listDetailAll.firstOrNull {
            it.invoiceDetail != null
                    && it.invoiceDetail?.sameData(currentWrapper.invoiceDetail) == true
        } ?: currentWrapper


        // Needs both the lot management type and the isUseLotNo option; otherwise the serial
        // branch or the direct add applies.
        if (manageType == ManagementType.BY_LOT && AppSession.dbOptionValue.isUseLotNo) {
            // Lấy danh sách Lot
            val listLotInfos = inventoryDataSource.findLotInfos(
                currentWrapper.invoiceDetail?.inventoryItemID
                    ?: ""
            )

            // With no lots on record the item is added without a lot instead of showing an empty
            // picker.
            if (listLotInfos.isEmpty()) return false

            // Hiển thị chọn Lô
            this.view?.showLotSelection(currentWrapper, listLotInfos)
        } else if (manageType == ManagementType.BY_SERIAL && AppSession.dbOptionValue.isUseSerial) {
            // Lấy danh sách SerialNo
            var listSerialInfos = if (getScanType() == ItemType.RETURN_ITEM.value)
                inventoryDataSource.findSerialInfosByItem(
                    currentWrapper,
                    existingWrapper.invoiceDetail?.serials
                ) else
                inventoryDataSource.findSerialInfos(
                    currentWrapper,
                    existingWrapper.invoiceDetail?.serials
                )
            // Trừ đi số lượng Serial đã chọn trước đó
            for (wrapper in invoiceData.listDetailAll) {
                if (wrapper.invoiceDetail?.inventoryItemID == currentWrapper.invoiceDetail?.inventoryItemID
                    && wrapper.canSelectSerial && wrapper.invoiceDetail != null && !wrapper.invoiceDetail?.serials.isNullOrEmpty()
                ) {
                    val serialItems = wrapper.invoiceDetail?.serials?.split(",") ?: emptyList()
                    listSerialInfos = ArrayList(listSerialInfos.filterNot { serialItems.contains(it.serialNo) })
                }
            }
            // The toast text depends on whether a return is being scanned.
            if (listSerialInfos.isEmpty()) {
                // Hiển thị thông báo hết Serial.
                if (getScanType() == ItemType.RETURN_ITEM.value) {
                    this.view?.showToast(
                        ResourceUtils.getString2(R.string.sale_msg_item_by_serial_return)
                    )
                } else {
                    this.view?.showToast(
                        ResourceUtils.getString2(R.string.sale_msg_item_by_serial)
                    )
                }
            } else {
                // Hiển thị chọn Serial
                this.view?.showSerialSelection(currentWrapper, code, listSerialInfos)
            }
        } else return false
        return true
    }

    /**
     * Hiển thị các sản phẩm trong combo
     */
    private fun showCandidates(
        itemComboHead: InventoryItem,
        candidates: ArrayList<ItemMap>
    ) {
        try {
            // The pair from splitItemMaps is passed on together with the full candidate list and
            // the combo head.
            val (intValue, second) = SaleBL.getInstance().splitItemMaps(candidates)
            this.view?.showItemCandidates(intValue, second, candidates, itemComboHead)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Only recalculates extra weight on the invoice; it does not call the view.
     */
    override fun refreshView() {
        try {
            // Tính lại số trọng lượng cân điện tử mới
            SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Shows loading right away, then refreshes the promotion list before choosing the applicable
     * promotion, since the choice depends on the refreshed list.
     */
    override fun resetScreen() {
        try {
            this.view?.showLoading()
            this.launch {
                try {
                    // Cập nhật lại danh sách khuyến mãi động
                    autoPromotion.refreshPromotions(invoiceData.saInvoice)
                    // Tìm khuyến mãi áp dụng
                    invoiceData.promotion = autoPromotion.findApplicablePromotion(invoiceData)
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                } finally {
                    // The view is read again when the work ends. If none is attached, hideLoading
                    // is skipped. The finally block makes it run even when the promotion step
                    // failed.
                    this@SaleInvoicePresenter.view?.let {
                        // Switches to the main dispatcher because hideLoading works with the UI.
                        withContext(Dispatchers.Main) {
                            try {
                                it.hideLoading()
                            } catch (ex: Exception) {
                                ExceptionLogger.logException(ex)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
