/*
 * Groups a list of orders by shipping partner and order status, selects the first group, and loads
 * either shop pickup addresses or drop-off branches for the orders in that group. showOrders
 * drives the flow: parseShippingItems builds the groups, refresh fills selectedOrders, the saved
 * LogisticSelection is restored from MISACache, and loadData or clearSelection fetch from
 * ApiServiceImpl inside coroutines before posting results to the view on the main dispatcher. The
 * first selected order's ecomOrderStatus decides which fetch applies, through hasBranch and
 * hasPickup. getOrders writes the chosen address, delivery type and branch back onto the selected
 * orders, and confirmSelection stores the choice in the cache as JSON.
 */
package app.enummap.pickupdropoff

import com.github.salomonbrys.kotson.fromJson
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.base.mvp.BaseCoroutinePresenter
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.app.AppVersion
import vn.com.cyretro.mshopsalephone.entities.CustomData
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.request.GetLogisticBranchParam
import vn.com.cyretro.mshopsalephone.entities.request.GetShopPickupAddressParam
import vn.com.cyretro.mshopsalephone.entities.request.GetShopPickupAddressParamNew
import vn.com.cyretro.mshopsalephone.entities.request.OrderInfo
import vn.com.cyretro.mshopsalephone.entities.response.LogisticBranchFromShopee
import vn.com.cyretro.mshopsalephone.entities.response.PickupAddressFromShopee
import vn.com.cyretro.mshopsalephone.entities.response.PickupAddressFromShopeeNew
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.EcomOrderStatus
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.AppConstants
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class PickupPresenter(view: LogisticListView, private val router: LogisticMarker): BaseCoroutinePresenter<LogisticListView>(view), LogisticBranchView {
    /**
     * One group key, made of a shipping partner code and an ecom order status. Orders with the
     * same code but different statuses form separate items, and the name is carried only for
     * display.
     */
    class ShippingItem {
        var shippingPartnerCode: String? = null
        var shippingPartnerName: String? = null
        var status: Int? = null
    }

    /**
     * Only parseShippingItems appends to this list, and it never clears it, so a second showOrders
     * call adds to the existing items. The code-and-status check still prevents duplicate pairs.
     */
    private var shippingItems: ArrayList<ShippingItem> = arrayListOf()
    override var selectedItem: ShippingItem? = null
    /**
     * The subset of orders whose code and status match selectedItem. refresh rebuilds it.
     */
    private var selectedOrders: ArrayList<SAOrder> = arrayListOf()
    private var orders: ArrayList<SAOrder> = arrayListOf()
    private var logisticBranch: LogisticBranchFromShopee? = null
    private var logisticBranches: ArrayList<LogisticBranchFromShopee> = arrayListOf()
    /**
     * Restored from the cache in showOrders. Its location and address feed the branch query in
     * clearSelection.
     */
    private var filter: LogisticSelection = LogisticSelection()
    private var pickupAddress: PickupAddressFromShopee? = null
    private var pickupAddresses: ArrayList<PickupAddressFromShopee> = arrayListOf()
    private var pickupType: DeliveryType = DeliveryType.PICK_UP
    /**
     * The first selected order, or null when none match. With null, hasBranch and hasPickup both
     * return false.
     */
    private val order: SAOrder?
        get() {
            return selectedOrders.firstOrNull()
        }

    override fun showProgress() {
        try {
            // Cancelling any pending timer makes this a debounce. Several calls within 500 ms run
            // clearSelection once, 500 ms after the last call, on the Timer's own thread.
            logisticTimer?.cancel()
            logisticTimer = java.util.Timer()
            val task = object : java.util.TimerTask() {
                override fun run() {
                    clearSelection()
                }
            }
            logisticTimer?.schedule(task, 500)
        }
        catch (ex: Exception) {
            ExceptionLogger.logException(ex)

        }
    }

    override fun showOrders(orders: ArrayList<SAOrder>) {
        this.orders = orders
        // The delivery type comes from the first order's pickupType when it is set. Otherwise it
        // stays at the PICK_UP default.
        orders.firstOrNull()?.pickupType?.let {
            pickupType = DeliveryType.fromValue(it)
        }
        // load shipping items, pickup addresses and branches
        view?.showLoading()
        launch {
            try {
                // The order matters here. parseShippingItems sets selectedItem, refresh uses it to
                // fill selectedOrders, and hasBranch and hasPickup then read the first entry of
                // selectedOrders.
                parseShippingItems()
                refresh()
                withContext(Dispatchers.Main) {
                    try {
                        view?.onShippingItemsLoaded()
                        view?.showEmptyBranches()
                    }
                    catch (ex: Exception) {
                        ExceptionLogger.logException(ex)

                    }
                }
                // Reads the JSON that confirmSelection writes, so the previous address, branch and
                // location choices come back.
                val pickupTxt = MISACache.getInstance()
                    .getString(AppConstants.orderPickupTypeKey)
                if (pickupTxt != null) {
                    filter = GsonHelper.gson.fromJson<LogisticSelection>(pickupTxt)
                }
                // When the first order's status allows no pickup, drop-off is forced. Otherwise
                // the restored address is applied, and loadData keeps it only if its address_id is
                // still offered.
                if (hasBranch()) {
                    pickupAddress = filter.pickupAddress
                    loadData()
                }
                else pickupType = DeliveryType.DROP_OFF

                // clearSelection launches its own coroutine, so the hideLoading below can run
                // before the branch list arrives.
                if (hasPickup()) {
                    logisticBranch = filter.branch
                    clearSelection()
                }
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                        view?.dismissDialog()
                    }
                    catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            }
            catch (ex: Exception) {
                withContext(Dispatchers.Main) {
                    try {
                        view?.hideLoading()
                    }
                    catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
                ExceptionLogger.logException(ex)
            }
        }
    }

    fun parseShippingItems() {
        for (it in orders) {
            try {
                // A failure while parsing or reading customData is logged, and that order
                // contributes no item.
                val customData: CustomData = GsonHelper.gson.fromJson<CustomData>(it.customData
                    ?: "")
                // The code from customData takes precedence, with ocmShippingPartnerID as the
                // fallback. Orders with neither code are skipped.
                var shippingCode = customData.shippingPartnerCode
                if (shippingCode == null) shippingCode = it.ocmShippingPartnerID
                if (shippingCode != null) {
                    // Deduplicates on the code and status pair. For example, three orders for
                    // partner A with statuses 1, 1 and 2 yield two items.
                    val existed =
                        shippingItems.any { m -> m.shippingPartnerCode == shippingCode && m.status == it.ecomOrderStatus }
                    if (!existed) {
                        shippingItems.add(ShippingItem().apply {
                            shippingPartnerCode = shippingCode
                            var _shippingName: String? = customData.shippingPartnerName
                            if (_shippingName == null) _shippingName = it.shippingPartnerName
                            shippingPartnerName = _shippingName
                            status = it.ecomOrderStatus
                        })
                    }
                }
            }
            catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        // The first item becomes the default selection, or null when no item was built.
        selectedItem = shippingItems.firstOrNull()
    }

    /**
     * Used only by showProgress to hold the pending debounce task.
     */
    private var logisticTimer: Timer? = null
    override fun confirmSelection() {
        try {
            // The saved selection is re-read from the cache. Only the part for the current
            // delivery type is overwritten, so the other type's earlier choice survives.
            val value = MISACache.getInstance()
                .getString(AppConstants.orderPickupTypeKey)
            val filter: LogisticSelection
            if (value != null) {
                filter = GsonHelper.gson.fromJson<LogisticSelection>(value)
            }
            else filter = LogisticSelection()
            if (pickupType == DeliveryType.PICK_UP) {
                filter.pickupAddress = pickupAddress
            }
            else {
                filter.branch = logisticBranch
                // For drop-off, the location and address are also copied from the in-memory
                // filter, because the branch search depends on them.
                filter.location = this.filter.location
                filter.address = this.filter.address
            }
            MISACache.getInstance().putString(AppConstants.orderPickupTypeKey, GsonHelper.gson.toJson(filter))
        }
        catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun clearSelection() {
        launch {
            try {

                // The loading flag stops overlapping branch requests: a call made during a fetch
                // returns without queuing another. Orders whose status allows no drop-off also
                // return early.
                if (loading || !hasPickup()) return@launch
                loading = true
                // The list is cleared before the request, so it stays empty if the request fails.
                logisticBranches.clear()
                val response = ApiServiceImpl.instance.getLogisticBranchFromShopee(GetLogisticBranchParam().apply {
                    this.provinceName = filter.location?.city?.locationName ?: ""
                    // The code from customData wins when present, then ocmShippingPartnerID, then
                    // an empty string.
                    this.logisticCode = order?.ocmShippingPartnerID ?: ""
                    order?.customData?.let { cData ->
                        try {
                            val code = GsonHelper.gson.fromJson<CustomData>(cData).shippingPartnerCode
                            if (code != null)
                                this.logisticCode = code
                        }
                        catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                    this.districtName = filter.location?.district?.locationName ?: ""
                    this.address = filter.address ?: ""
                })
                logisticBranches.addAll(response.data)
                loading = false
                // The selected branch is kept only if its id appears in the new response, and it
                // is replaced by the fresh object. For example, with saved id 7 and response ids 3
                // and 7, the entry for 7 is taken, while ids 3 and 5 would clear the selection to
                // null.
                response.data.indexOfFirst { it.id == logisticBranch?.id }.let {
                    if (it >= 0) {
                        logisticBranch = response.data[it]
                    }
                    else logisticBranch = null
                }
                withContext(Dispatchers.Main) {
                    try {
                        view?.showBranches(logisticBranches)
                    }
                    catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            }
            catch (ex: Exception) {
                // Resetting the flag on failure lets later calls retry.
                loading = false
                ExceptionLogger.logException(ex)
            }
        }
    }

    private var loading = false
    override fun hasPickup(): Boolean {
        // True for the PICKUP_AND_DROPOFF and DROP_OFF statuses. It gates the branch fetch in
        // clearSelection and the branch restore in showOrders.
        return order?.ecomOrderStatus == EcomOrderStatus.SHOPEE_NOT_READY_TO_SHIP_PICKUP_AND_DROPOFF.value ||
                order?.ecomOrderStatus == EcomOrderStatus.SHOPEE_NOT_READY_TO_SHIP_DROP_OFF.value
    }

    override fun showEmptyState() {
        // Cached addresses are shown immediately. Otherwise they are fetched first, and when
        // hasBranch is false the view receives an empty list.
        if (pickupAddresses.isEmpty()) {
            launch {
                run {
                    loadData()
                    withContext(Dispatchers.Main) {
                        try {
                            view?.showPickupAddresses(pickupAddresses)
                        }
                        catch (ex: Exception) {
                            ExceptionLogger.logException(ex)
                        }
                    }
                }
            }
        }
        else view?.showPickupAddresses(pickupAddresses)
    }

    override fun hideEmptyState() {
        // Always refetches. loadData itself posts showSelectedPickupAddress, so nothing is shown
        // here.
        launch {
            run {
                loadData()
            }
        }
    }

    override fun selectItem(item: ShippingItem) {
        // This does not call refresh, so selectedOrders keeps the previous item's orders until
        // refresh runs.
        selectedItem = item
    }

    override fun setPickupAddress(address: PickupAddressFromShopee?) {
        pickupAddress = address
    }

    override val items: List<ShippingItem>
        get() = shippingItems

    override fun getOrders(): ArrayList<SAOrder> {
        // This is the same list object as selectedOrders, so the writes below change the
        // presenter's own orders. When nothing is selected, null ids are written.
        val result = selectedOrders
        result.forEach {
            it.pickupAddressIDForShopee = pickupAddress?.address_id
            it.pickupType = getDisplayType().value
            it.postOfficeBranchIDForShopee = logisticBranch?.id
        }
        return result
    }

    override fun getFilter(): LogisticSelection {
        return filter
    }

    override fun setDisplayType(type: DeliveryType) {
        pickupType = type
    }

    override fun setSelectedBranch(branch: LogisticBranchFromShopee?) {
        logisticBranch = branch
    }

    override fun getDisplayType(): DeliveryType {
        return pickupType
    }

    override fun getSelectedBranch(): LogisticBranchFromShopee? {
        return logisticBranch
    }

    override fun getPickupAddress(): PickupAddressFromShopee? {
        return pickupAddress
    }

    override fun hasBranch(): Boolean {
        // True for the PICKUP_AND_DROPOFF and PICKUP statuses. It gates the pickup-address fetch
        // in loadData and the address restore in showOrders.
        return order?.ecomOrderStatus == EcomOrderStatus.SHOPEE_NOT_READY_TO_SHIP_PICKUP_AND_DROPOFF.value
                || order?.ecomOrderStatus == EcomOrderStatus.SHOPEE_NOT_READY_TO_SHIP_PICKUP.value
    }

    override fun refresh() {
        // Membership uses the same code precedence as parseShippingItems. Unlike there, a parse
        // failure here falls back to ocmShippingPartnerID instead of skipping the order.
        selectedOrders.clear()
        orders.forEach {
            var shippingPartnerCode = it.ocmShippingPartnerID
            try {
                val customData: CustomData = GsonHelper.gson.fromJson<CustomData>(it.customData
                    ?: "")
                val code = customData.shippingPartnerCode
                if (code != null) {
                    shippingPartnerCode = code
                }
            }
            catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
            if (shippingPartnerCode == selectedItem?.shippingPartnerCode && selectedItem?.status == it.ecomOrderStatus) {
                selectedOrders.add(it)
            }
        }
    }

    private suspend fun loadData() {
        try {
            try {
                // Cleared first. When hasBranch is false, the list stays empty and the view is not
                // notified.
                pickupAddresses.clear()
                if (!hasBranch()) return
                // Zero or one selected order uses the single-order endpoint with the first order's
                // ids, which are all null when there are no orders. More orders use the batch
                // endpoint with one OrderInfo per order, and only the first listData entry's
                // addresses are used.
                if (selectedOrders.size <= 1) {
                    var addresses: List<PickupAddressFromShopee> = emptyList()
                    try {
                        addresses = ApiServiceImpl.instance.getShopPickupAddressFromShopee(GetShopPickupAddressParam().apply {
                            this.version = AppVersion.instance.buildVersion
                            this.orderId = selectedOrders.firstOrNull()?.orderID
                            this.ocmChannelID = selectedOrders.firstOrNull()?.oCMChannelID
                            this.branchID = SessionCache.instance.branchId
                            this.companyCode = SessionCache.instance.companyCode
                            this.ecomOrderCode = selectedOrders.firstOrNull()?.ecomOrderCode
                        }).data
                    }
                    catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                    pickupAddresses.addAll(addresses)
                }
                else {
                    val orderInfos = selectedOrders.map {
                        OrderInfo().apply {
                            this.orderId = it.orderID
                            this.ecomOrderCode = it.ecomOrderCode
                        }
                    }
                    var newAddresses: List<PickupAddressFromShopeeNew> = emptyList()
                    try {
                        newAddresses = ApiServiceImpl.instance.getShopPickupAddressFromShopeeNew(GetShopPickupAddressParamNew().apply {
                            this.version = AppVersion.instance.buildVersion
                            this.listOrderInfo = orderInfos
                            this.ocmChannelID = order?.oCMChannelID
                            this.branchID = SessionCache.instance.branchId
                            this.companyCode = SessionCache.instance.companyCode
                        }).data?.listData?.firstOrNull()?.listPickAddresID ?: arrayListOf()
                    }
                    catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                    // The batch response is mapped into PickupAddressFromShopee so the rest of the
                    // presenter works with one address type.
                    pickupAddresses.addAll(newAddresses.map {
                        PickupAddressFromShopee().apply {
                            this.address = it.address
                            this.address_id = it.addressId
                            this.city = it.city
                            this.country = it.country
                            this.district = it.district
                            this.state = it.state
                            this.town = it.town
                        }
                    })
                }
                // The current address is kept only if its address_id is in the fresh list, in
                // which case the fresh object replaces it. Otherwise the selection becomes null.
                pickupAddress = pickupAddresses.indexOfFirst { it.address_id == pickupAddress?.address_id }.let {
                    if (it >= 0) pickupAddresses[it]
                    else null
                }
                // The view is updated on the main dispatcher. Exceptions thrown by the view are
                // logged instead of ending the coroutine.
                withContext(Dispatchers.Main) {
                    try {
                        view?.showSelectedPickupAddress()
                        view?.hideEmptyBranches()
                    }
                    catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }

                }
            }
            catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }
        }
        catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
}
