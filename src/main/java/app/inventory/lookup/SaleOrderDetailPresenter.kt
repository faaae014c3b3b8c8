/*
 * Presenter for matching a sale order line to an inventory item. Item search results are fetched
 * by code, with a debounce, and listed as popup options. A chosen item goes through addItem, which
 * handles combos and the stock management type, then loads unit conversions. Lot, serial and unit
 * pickers are filled from the lists in this class, and each choice is written straight onto the
 * bound order detail. hideLoading copies the final selection into the order detail.
 * bindOrderDetail must run first because every order-detail access reads the lateinit
 * orderDetailWrapper.
 */
package app.inventory.lookup

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.SAInvoiceDao
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.InventoryItemBL
import vn.com.cyretro.mshopsalephone.business.SaleBL
import vn.com.cyretro.mshopsalephone.customview.popup.PopupMenuItem
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemInformationForPrint
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils

class SaleOrderDetailPresenter(
    inventoryLookupView: InventoryDetailView,
    val dataProvider: InventoryQuery
) : BaseCoroutinePresenter<InventoryDetailView>(inventoryLookupView), OrderDetailView {

    /**
     * Set by addItem for plain items and by updateItem for single-map combos, cleared by
     * showEmptyView, and read by hideLoading, showLoading and clearItems when they resolve the
     * item ID.
     */
    private var selectedItem: InventoryItemWrapper? = null
    /**
     * Defaults to the first unit conversion loaded in addItem, and is replaced by showSerialNumber
     * or reset to null by showEmptyView; when non-null, hideLoading lets it override the item's
     * base unit.
     */
    private var selectedUnitConvert: UnitConvert? = null
    /**
     * The unit, lot and serial lists back popups whose keys are the list indexes as strings, so a
     * picked key is turned back into an element by position.
     */
    private val unitConverts: ArrayList<UnitConvert> = arrayListOf()
    private val lotInfos: ArrayList<LotInfo> = arrayListOf()
    private val serialInfos: ArrayList<SerialInfo> = arrayListOf()
    private lateinit var orderDetailWrapper: SAOrderDetailWrapper
    /**
     * Kept only so the next refreshItems call can cancel a pending search that has not yet fired.
     */
    private var refreshTimer: Timer? = null

    /**
     * Replaced wholesale on the main thread by loadItemsAsync; popup keys from buildItemOptions
     * are indexes into this list, and getSelectedItems returns this same instance.
     */
    private val itemWrappers: ArrayList<InventoryItemWrapper> by lazy { arrayListOf<InventoryItemWrapper>() }

    suspend fun loadItemsAsync() {
        try {
            // A null or empty code skips the query and yields an empty list, so the popup is
            // cleared rather than left stale.
            val itemList = if (view?.getItemCode().isNullOrEmpty()) {
                emptyList<InventoryItemWrapper>()
            } else {
                withContext(Dispatchers.IO) {
                    dataProvider.getInventoryItemWrappers(view?.getItemCode().orEmpty())
                }
            }

            // The list is swapped and the popup rebuilt together on the main thread, so indexes in
            // the shown options always match the list contents.
            withContext(Dispatchers.Main) {
                itemWrappers.clear()
                itemWrappers.addAll(itemList)
                view?.setSerialItems(buildItemOptions())
            }

        } catch (ex: Exception) {
            // On failure the list is left as it was and only the loading indicator is dismissed.
            withContext(Dispatchers.Main) { view?.hideLoading() }
            ExceptionLogger.logException(ex)
        }
    }

    private fun buildItemOptions(): ArrayList<PopupMenuItem> {
        val items = arrayListOf<PopupMenuItem>()
        try {
            // Each option's key is its index, and its label is the name followed by the SKU in
            // parentheses when present; for example index 2 named "Shirt" with SKU "S01" becomes
            // key "2", label "Shirt (S01)".
            for (index in itemWrappers.indices) {
                val itemOption = StringBuilder()
                itemOption.append(itemWrappers[index].item?.inventoryItemName)

                if (!itemWrappers[index].item?.skuCode.isNullOrEmpty()) {
                    itemOption.append(" (")
                    itemOption.append(itemWrappers[index].item?.skuCode)
                    itemOption.append(")")
                }
                items.add(
                    PopupMenuItem(
                        index.toString(),
                        itemOption.toString(),
                        "",
                        false
                    )
                )
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

        return items
    }

    override fun getSelectedItems(): ArrayList<InventoryItemWrapper> {
        // Returns the live backing list, not a copy, so callers see later reloads.
        return itemWrappers
    }

    override fun refreshItems() {
        try {
            // Cancelling the previous timer debounces calls: only the last call within 800 ms runs
            // a search. For example, calls at 0, 300 and 600 ms produce one search at about 1400
            // ms.
            refreshTimer?.cancel()
            val timer = Timer()
            refreshTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // Each Timer owns a background thread, and cancelling it after its single run
                    // lets that thread end.
                    timer.cancel()
                    // The timer fires on its own thread, so the coroutine launch is posted to the
                    // main looper before the search moves to a background dispatcher.
                    Handler(Looper.getMainLooper()).post {
                        launch(Dispatchers.Default) { loadItemsAsync() }
                    }
                }
            }, 800L)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun bindOrderDetail(itemOrderDetail: SAOrderDetailWrapper) {
        // Must happen before any other method that touches the order detail, since the field is
        // lateinit.
        this.orderDetailWrapper = itemOrderDetail

        // For a line already mapped, the stored item ID is resolved to a fresh inventory item and
        // sent through addItem, so combo handling and unit loading run as for a new pick. This
        // lookup runs on the caller's thread.
        if (itemOrderDetail.orderDetail?.isMappedItem == true) {
            val itemName = itemOrderDetail.orderDetail?.inventoryItemName ?: ""
            view?.showError(itemName)

            //Map lại item từ order detail sang inventory item
            val inventoryItem =
                dataProvider.getInventoryItem(itemOrderDetail.orderDetail?.inventoryItemID)
            val itemWrap = InventoryItemWrapper(inventoryItem)
            this.addItem(itemWrap)
        }
    }

    override fun getOrderDetail(): SAOrderDetailWrapper? = orderDetailWrapper

    override fun addItem(itemWrapper: InventoryItemWrapper) {

        /*  Kiểm tra xem item có phải là loại combo hay không
            1/ Không phải combo thì các item khác chỉ cần insert vào danh sách là xong
            2/ Nếu là combo thì phải check xem có bao nhiêu item ở trong combo này
               a/ Nếu không có thì báo lỗi
               b/ Nếu có một item thì add thẳng
               c/ Nếu có nhiều hơn một item thì gửi danh sách item qua màn hình từ combo
         */
        launch(Dispatchers.Default) {
            // Combos never set selectedItem here directly; only updateItem does that, and only in
            // the single-map case.
            if (itemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {

                //Lấy danh sách con ở trong combo (đoạn này chạy bên db)
                itemWrapper.item?.let { combo ->
                    val inventoryItems =
                        withContext(Dispatchers.IO) {
                            SaleBL.getInstance().getInventoryItems(combo.inventoryItemID)
                        }
                    // Child rows are kept on the wrapper so updateItem can attach them to the
                    // parent.
                    itemWrapper.listChild = inventoryItems

                    if (itemWrapper.listChild.isNotEmpty()) {

                        val data = InventoryItemBL.getInstance().groupItemsByComponent(
                            itemWrapper.listChild ?: ArrayList()
                        )
                        val items = ArrayList(data)

                        // With one component mapping, the children can be attached without asking
                        // the user; otherwise the grouped maps go to the view so it can open the
                        // combo selection screen.
                        if (InventoryItemBL.getInstance().isSingleComponentMap(items)) {
                            // Sử dụng insert child, update parent
                            updateItem(combo, itemWrapper.listChild)
                        } else {
                            // gửi danh sách itemChildren tới view
                            withContext(Dispatchers.Main) {
                                sendComboDataToView(
                                    combo,
                                    items
                                )
                            }
                        }

                    } else {
                        withContext(Dispatchers.Main) {
                            view?.showToast(
                                AppResourceManager.instance.getString(R.string.sale_msg_combo_has_not_child),
                                MessageType.ERROR
                            )
                        }
                    }
                }

                // Runs after every combo path, including the empty-combo error, leaving both flags
                // false.
                withContext(Dispatchers.Main) {
                    view?.setLoadingState(false)
                    view?.setEditable(false)
                }
            } else {

                // Stored before the UI update, so later calls such as showLoading use this item's
                // ID.
                selectedItem = itemWrapper

                withContext(Dispatchers.Main) {
                    try {
                        // Only serial items with serials enabled get loading state true, and only
                        // lot items with lot numbers enabled become editable; every other
                        // combination, including a null manage type, sets both flags to false.
                        when (itemWrapper.item?.manageType) {
                            ManagementType.BY_SERIAL.value -> {

                                // Kiểm tra xem tồn kho của hệ thống có đang sử dụng số Serial không
                                // Nêu không thì trả về trường hợp về mặc đinh là ko quản lý theo số Serial
                                if (AppSession.dbOptionValue.isUseSerial) {
                                    //Thiết lập hiển thị số Serial
                                    view?.setLoadingState(true)
                                    view?.setEditable(false)
                                } else {
                                    //Thiết lập ẩn số Serial
                                    view?.setLoadingState(false)
                                    view?.setEditable(false)
                                }
                            }
                            ManagementType.BY_LOT.value -> {
                                // Kiểm tra xem tồn kho của hệ thống có đang sử dụng số lô không
                                // Nêu không thì trả về trường hợp về mặc đinh là ko quản lý theo số lô
                                if (AppSession.dbOptionValue.isUseLotNo) {
                                    //Thiết lập hiển thị số lô
                                    view?.setLoadingState(false)
                                    view?.setEditable(true)
                                } else {
                                    //Thiết lập ẩn số lô
                                    view?.setLoadingState(false)
                                    view?.setEditable(false)
                                }
                            }
                            else -> {
                                view?.setLoadingState(false)
                                view?.setEditable(false)
                            }
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }

            // Runs for combos and plain items alike, so the unit list always matches the item that
            // was passed in.
            withContext(Dispatchers.IO) {
                // reset dữ liệu đã dùng trước đó
                unitConverts.clear()
                unitConverts.addAll(dataProvider.getUnitConverts(itemWrapper.item?.inventoryItemID))
                // An item with no conversions leaves selectedUnitConvert null, and then
                // hideLoading keeps the item's own unit.
                selectedUnitConvert = unitConverts.firstOrNull()

                withContext(Dispatchers.Main) {
                    try {
                        // Saving is enabled only after units are loaded, so a save cannot use the
                        // previous item's unit list.
                        view?.setSaveEnabled(true)
                        view?.showUnitConvert(selectedUnitConvert)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            }
        }
    }

    override fun updateItem(parent: InventoryItem, variants: List<InventoryItem>) {
        try {
            // The combo takes the order line's quantity, defaulting to 0.0 when the line or its
            // quantity is null.
            parent.quantity = orderDetailWrapper.orderDetail?.quantity ?: 0.0
            // Gắn danh sách cac item con tham gia vào parent item
            selectedItem = InventoryItemWrapper(parent).also { wrapper ->
                wrapper.listChild = ArrayList(variants)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun showLoading() {
        try {
            // Lots are looked up by the selected item's ID, then the order line's item ID, then an
            // empty string when neither exists.
            lotInfos.clear()
            lotInfos.addAll(
                dataProvider.getLotInfos(
                    selectedItem?.item?.inventoryItemID ?: orderDetailWrapper.orderDetail?.inventoryItemID ?: ""
                )
            )
            //Binding dữ liệu xuống view
            val lotNos = ArrayList<PopupMenuItem>()
            // Labels read as the lot number followed by the expiry date as dd/MM/yyyy in
            // parentheses, and keys are indexes into lotInfos for showWarning.
            for (i in lotInfos.indices) {
                lotNos.add(
                    PopupMenuItem(
                        i.toString(),
                        "${lotInfos[i].lotNo} (${DateFormatter.formatDate(
                            lotInfos[i].expiryDate,
                            "dd/MM/yyyy"
                        )})",
                        "",
                        false
                    )
                )
            }
            view?.setItemList(lotNos)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun showWarning(itemKey: String?) {
        try {
            // A null key becomes Int.MAX_VALUE, which always fails the bounds check, and a
            // non-numeric key throws and is logged with nothing changed.
            val index = itemKey?.toInt() ?: Int.MAX_VALUE
            // Out of range, a new LotInfo() is used, so its default field values are written over
            // the order line's lot fields.
            val selectedItem = if (index < lotInfos.size) lotInfos[index] else LotInfo()
            orderDetailWrapper.orderDetail?.lotID = selectedItem.lotID
            orderDetailWrapper.orderDetail?.lotNo = selectedItem.lotNo
            orderDetailWrapper.orderDetail?.lotDetailID = selectedItem.lotDetailID
            orderDetailWrapper.orderDetail?.expiryDate = selectedItem.expiryDate
            view?.setExpiryDate(selectedItem.lotNo, selectedItem.expiryDate)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun clearItems() {
        try {
            serialInfos.clear()

            // A temporary invoice detail wrapper carries only the item ID (selected item first,
            // then the order line's) into the serial lookup, together with the serials already on
            // the line.
            val itemInvoice =
                SAInvoiceDetailWrapper().apply {
                    invoiceDetail = SAInvoiceDetail().also { static ->
                        static.inventoryItemID =
                            selectedItem?.item?.inventoryItemID
                                ?: orderDetailWrapper.orderDetail?.inventoryItemID
                    }
                }

            serialInfos.addAll(dataProvider.getSerialInfos(itemInvoice, orderDetailWrapper.orderDetail?.serials))
            //Binding dữ liệu xuống view
            val lotNos = ArrayList<PopupMenuItem>()
            // Each serial becomes an option keyed by its index in serialInfos.
            for (i in serialInfos.indices) {
                lotNos.add(PopupMenuItem(i.toString(), serialInfos[i].serialNo, "", false))
            }
            view?.setSerialList(lotNos)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun showSerialNumber(serialKey: String?) {
        try {
            // The key is treated as an index into unitConverts, with the same null and
            // out-of-range handling as showWarning; an out-of-range key sets the unit to null.
            val index = serialKey?.toInt() ?: Int.MAX_VALUE
            selectedUnitConvert =
                if (index < unitConverts.size) unitConverts[index] else null
            view?.showUnitConvert(selectedUnitConvert)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideSerialInput() {
        try {
            val unitNames = ArrayList<PopupMenuItem>()
            // Keys are indexes into unitConverts and are read back by showSerialNumber.
            for (i in unitConverts.indices) {
                unitNames.add(PopupMenuItem(i.toString(), unitConverts[i].unitName, "", false))
            }
            view?.setUnitList(unitNames)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showUnitName(itemId: String?) {
        try {
            // Serials are stored as one comma-joined string. Empty parts are dropped before the
            // new value is appended, and duplicates are not checked; for example "A,B" plus "C"
            // gives "A,B,C", and null plus "C" gives "C".
            val lotNos = orderDetailWrapper.orderDetail?.serials?.split(",")?.filter { it.isNotEmpty() }.orEmpty().toMutableList()
            itemId?.let { lotNos.add(it) }
            orderDetailWrapper.orderDetail?.serials = lotNos.joinToString(",")
            view?.showLotNumbers(lotNos)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showItemCode(itemId: String?) {
        try {
            // Unlike the add path, empty parts are kept, and remove drops only the first matching
            // entry; "A,B,C" minus "B" gives "A,C", and a null serials value is stored back as an
            // empty string.
            val lotNos = orderDetailWrapper.orderDetail?.serials?.split(",").orEmpty().toMutableList()
            itemId?.let { lotNos.remove(it) }

            orderDetailWrapper.orderDetail?.serials = lotNos.joinToString(",")
            view?.showLotNumbers(lotNos)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Kiểm tra tính hợp lệ của item
     *
     * @return boolean
     */
    private fun isMappedItemValid(): Boolean {
        return true
    }

    override fun hideLoading() {
        try {
            // Called to confirm the selection: copies the chosen item onto the order line and then
            // calls showProgress on the view, which is reached even when nothing was selected.
            if (isMappedItemValid()) {
                // Map dữ liệu, cập nhật thông tin
                if (selectedItem != null) {

                    // Map dữ liệu thông tin item gán cho biến
                    orderDetailWrapper.orderDetail?.isMappedItem = true
                    orderDetailWrapper.orderDetail?.inventoryItemType = selectedItem?.item?.inventoryItemType
                    orderDetailWrapper.orderDetail?.inventoryItemCategoryID = selectedItem?.item?.inventoryItemCategoryID
                    orderDetailWrapper.orderDetail?.inventoryItemID = selectedItem?.item?.inventoryItemID
                    orderDetailWrapper.orderDetail?.skuCode = selectedItem?.item?.skuCode
                    orderDetailWrapper.orderDetail?.inventoryItemName = selectedItem?.item?.inventoryItemName
                    orderDetailWrapper.orderDetail?.unitID = selectedItem?.item?.unitID
                    // unitID and unitItemID both start as the item's base unit and are replaced
                    // below when a unit conversion is selected.
                    orderDetailWrapper.orderDetail?.unitItemID = selectedItem?.item?.unitID
                    orderDetailWrapper.orderDetail?.unitName = selectedItem?.item?.unitName
                    orderDetailWrapper.orderDetail?.manageType = selectedItem?.item?.manageType

                    // Print details such as model, colour and size are read from the invoice DAO
                    // on the calling thread; a null result writes nulls into all six fields.
                    selectedItem?.item?.inventoryItemID?.let {
                        val printInfo: InventoryItemInformationForPrint? =
                            SAInvoiceDao.getInstance().getInventoryItemInformationForPrint(it)
                        orderDetailWrapper.orderDetail?.modelID = printInfo?.modelID
                        orderDetailWrapper.orderDetail?.modelName = printInfo?.modelName
                        orderDetailWrapper.orderDetail?.modelSKUCode = printInfo?.modelSKUCode
                        orderDetailWrapper.orderDetail?.itemColor = printInfo?.itemColor
                        orderDetailWrapper.orderDetail?.itemColourCode = printInfo?.itemColourCode
                        orderDetailWrapper.orderDetail?.itemSize = printInfo?.itemSize
                    }

                    // Combo children are rebuilt from scratch so a previous selection's children
                    // do not remain.
                    orderDetailWrapper.listChildInCombo.clear()
                    //Map dữ liệu thông tin item con nếu có
                    orderDetailWrapper.listChildInCombo.addAll(selectedItem?.listChild?.map {
                        InvoiceDetailUtils.createOrderDetail(
                            it,
                            orderDetailWrapper.orderDetail?.orderID
                        ).also { orderDetail ->
                            orderDetail.quantity = it.quantityInCombo
                            orderDetail.parentID = orderDetailWrapper.orderDetail?.orderDetailID
                        }
                    } ?: listOf())

                    selectedUnitConvert?.let {
                        orderDetailWrapper.orderDetail?.unitID = it.unitID
                        orderDetailWrapper.orderDetail?.unitItemID = it.unitID
                        orderDetailWrapper.orderDetail?.unitName = it.unitName
                    }
                }
                view?.showProgress()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun sendComboDataToView(combo: InventoryItem, items: List<ItemMap>) {
        try {
            // The first value of the split pair becomes the page number for the combo screen, and
            // the second holds the children already selected.
            val dataMap = SaleBL.getInstance().splitItemMaps(items)
            val type = dataMap.first
            val childSelecteds = dataMap.second

            val bundle = Bundle()
            bundle.putInt("KEY_PAGE_NUMBER", type)
            bundle.putParcelableArrayList("KEY_LIST_CHILD_SELECTED", childSelecteds)
            bundle.putParcelableArrayList("KEY_LIST_ITEM_MAP", ArrayList(items))
            bundle.putParcelable("KEY_ITEM_COMBO", combo)

            // The bundle is handed to the view before showNoData, which uses these keys to open
            // the combo selection.
            view?.restoreState(bundle)
            view?.showNoData()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showEmptyView() {
        try {
            // Clears the selection and every lot and serial field on the order line, then resets
            // the view to match; unitConverts keeps its last contents.
            this.selectedItem = null
            this.selectedUnitConvert = null

            orderDetailWrapper.orderDetail?.lotID = null
            orderDetailWrapper.orderDetail?.lotNo = null
            orderDetailWrapper.orderDetail?.lotDetailID = null
            orderDetailWrapper.orderDetail?.expiryDate = null
            orderDetailWrapper.orderDetail?.serials = null

            view?.showUnitConvert(null)
            view?.setExpiryDate(null, null)
            view?.showLotNumbers(emptyList())
            view?.setLoadingState(false)
            view?.setEditable(false)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
