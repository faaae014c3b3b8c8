/*
 * Decides whether an invoice's lines can be sold against current stock, first with a local serial
 * check and then with a server stock check. checkExceedInStock is the entry point: it reads the
 * serial and lot outward policies, drops return lines, and lists serials that are no longer
 * available. Only if none are missing does it call requestExceedCheck. That method returns early
 * when both policies allow outward, when offline, or when no line needs checking. Otherwise it
 * sends the branch's stocks to the download service on the IO dispatcher and compares the returned
 * lots with aggregated sale quantities, reporting a CheckResult.
 */
package vn.com.cyretro.mshopsalephone.business

import android.text.TextUtils
import app.database.dl.DBOptionDL
import app.database.dl.SerialDL
import app.database.dl.StockDL
import app.util.ExceptionLogger
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.entities.model.DBOption
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemInStockByLot
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemWithStock
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.Stock
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.request.InventoryItemInStockParam
import vn.com.cyretro.mshopsalephone.entities.response.CheckExceedItemInStockResponse
import vn.com.cyretro.mshopsalephone.entities.response.InventoryItemSale
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.enums.OutwardPolicy
import vn.com.cyretro.mshopsalephone.enums.OutwardPolicy2
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.worker.network.download.DownloadService
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class CheckItemInStockBL {

    companion object {
        private  var instance: CheckItemInStockBL? = null
        fun getInstance(): CheckItemInStockBL {
            // The instance is created on the first call and the same object is returned
            // afterwards.
            return instance ?: CheckItemInStockBL().also { instance = it }
        }
    }

    /**
     * Checks whether selling the invoice items would exceed current stock.
     * Returns CheckResult describing the outcome.
     */
    suspend fun checkExceedInStock(
        invoice: SAInvoice,
        wrappers: ArrayList<SAInvoiceDetailWrapper>,
        saleFlow: ESaleFlow
    ): CheckResult {
        try {
            // Both policies are read once and passed unchanged into any exceed result, so the
            // receiver knows which policy produced it.
            val serialMode = loadSerialExceedMode()
            val lotMode = getLotExceedMode()

            val itemsForCheck = ArrayList<SAInvoiceDetailWrapper>()
            for (wrapper in wrappers) {
                // A wrapper with a null invoiceDetail is kept, because null never equals the
                // return-item value.
                if (wrapper.invoiceDetail?.refDetailType != ItemType.RETURN_ITEM.value) {
                    itemsForCheck.add(wrapper)
                }
            }

            // Check serial-level exceeds against the available serials
            val serialExceeded = invoice.refID?.let { refID ->
                buildSerialLots(itemsForCheck, saleFlow.isEditFlow(), refID)
            }
            // Missing serials win over the server check. When refID is null, the serial check is
            // skipped and the server check runs directly.
            if (!serialExceeded.isNullOrEmpty()) {
                return CheckResult.LotExceedResult(serialExceeded, serialMode, lotMode)
            }

            // Only the non-return lines gathered above are passed on.
            return requestExceedCheck(serialMode, lotMode, invoice, itemsForCheck)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return CheckResult.FailedResult()
        }
    }

    /**
     * Calls the API to check item stock exceed. Returns CheckResult
     * or PassedResult if all items OK.
     */
    suspend fun requestExceedCheck(
        serialMode: OutwardPolicy,
        lotMode: OutwardPolicy2,
        invoice: SAInvoice,
        wrappers: List<SAInvoiceDetailWrapper>
    ): CheckResult {
        try {
            // When both policies allow outward, nothing can be blocked, so no network call is
            // made.
            if (serialMode == OutwardPolicy.ALLOW_OUTWARD && lotMode == OutwardPolicy2.ALLOW_OUTWARD) {
                return CheckResult.PassedResult
            }
            // DisabledResult extends FailedResult, so a check for FailedResult also matches the
            // offline case.
            if (!MISACommon.isNetworkConnected()) {
                return CheckResult.DisabledResult
            }

            val refID = invoice.refID
            if (refID.isNullOrEmpty()) {
                return CheckResult.FailedResult()
            }

            val filtered = filterSelectable(wrappers, serialMode, lotMode)
            if (filtered.isEmpty()) {
                return CheckResult.PassedResult
            }

            // The request is built from every passed wrapper, not just the filtered ones; the
            // filtered list is used only for matching the response.
            val param = buildInStockParam(refID, wrappers)
            val response = withContext(Dispatchers.IO) {
                DownloadService.getInstance().getItemExceedInStockByListID(param)
            }
            if (response == null) {
                return CheckResult.FailedResult()
            }
            val property = response.data
            // A response with null data is treated as nothing exceeded and ends in PassedResult.
            val serverExceed = property?.let { matchStockLots(it, filtered) }
            if (!serverExceed.isNullOrEmpty()) {
                return CheckResult.ExceedResult(serverExceed, serialMode, lotMode)
            }
            return CheckResult.PassedResult
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return CheckResult.FailedResult()
        }
    }

    /**
     * In edit flow, serials already sold on this refID are skipped because they belong to the
     * invoice being edited. Example: serials "A,B,C" with only A available and nothing sold gives
     * one entry with serials "B, C".
     */
    private fun buildSerialLots(
        wrappers: List<SAInvoiceDetailWrapper>,
        isEditFlow: Boolean,
        refID: String
    ): List<InventoryItemInStockByLot> {
        val result = ArrayList<InventoryItemInStockByLot>()
        if (wrappers.isEmpty()) return result

        var soldSerials: List<SerialInfo?> = ArrayList()
        if (isEditFlow) {
            soldSerials = SerialDL.getInstance().getSerialsSold(refID)
        }

        for (wrapper in wrappers) {
            if (wrapper.invoiceDetail?.refDetailType == ItemType.RETURN_ITEM.value) continue
            // Only serial-tracked lines with a non-empty serials string are checked here; all
            // other lines are left to the server check.
            if (!wrapper.canSelectSerial) continue
            if (TextUtils.isEmpty(wrapper.invoiceDetail?.serials)) continue

            val available = InvoiceSerialHelper.getAvailableSerials(wrapper, null)
            // Serials are split on commas without trimming, so each piece must equal an available
            // serialNo exactly.
            val serialList = wrapper.invoiceDetail?.serials?.split(",") ?: emptyList()
            var missing = ""

            for (serialStr in serialList) {
                if (isEditFlow && soldSerials.any { it?.serialNo == serialStr }) continue
                if (available.none { it?.serialNo == serialStr }) {
                    if (!TextUtils.isEmpty(missing)) missing += ", "
                    missing += serialStr
                }
            }

            // One entry is produced per line that has at least one missing serial, carrying the
            // item's name, ID, SKU and the missing serials joined with ", ".
            if (!TextUtils.isEmpty(missing)) {
                val entry = InventoryItemInStockByLot()
                entry.inventoryItemName = wrapper.invoiceDetail?.inventoryItemName
                entry.inventoryItemID = wrapper.invoiceDetail?.inventoryItemID
                entry.sku = wrapper.invoiceDetail?.skuCode
                entry.serials = missing
                result.add(entry)
            }
        }
        return result
    }

    /** Matches API-returned exceeds against the requested quantities */
    private fun matchStockLots(
        property: CheckExceedItemInStockResponse.ItemInStockProperty,
        wrappers: List<SAInvoiceDetailWrapper>
    ): List<InventoryItemInStockByLot> {
        // Requested quantities are aggregated per item, lot and lot detail before comparison, so
        // split lines of the same lot are judged on their total.
        val result = ArrayList<InventoryItemInStockByLot>()
        val requested = toSaleItems(wrappers)

        // When the response's lot list is present, the plain stock list is appended to that same
        // list object rather than to a copy.
        val stockLots = property.listInventoryItemInStockByLot ?: ArrayList()
        val serverExceeded = property.listInventoryItemInStock
        if (serverExceeded != null && serverExceeded.isNotEmpty()) {
            stockLots.addAll(serverExceeded)
        }

        // The same stock entry can be added once for each requested entry it matches, for example
        // two lot details of one lot. Its sku and name are then taken from the last match.
        for (requestedItem in requested) {
            for (stockLot in stockLots) {
                if (isExceedingStock(requestedItem, stockLot)) {
                    stockLot.sku = requestedItem.skuCode
                    stockLot.inventoryItemName = requestedItem.inventoryItemName
                    result.add(stockLot)
                }
            }
        }
        return result
    }

    /**
     * Converts invoice detail wrappers into InventoryItemSale items,
     * aggregating quantities for the same item, lot and lot detail.
     */
    private fun toSaleItems(wrappers: List<SAInvoiceDetailWrapper>): MutableList<InventoryItemSale> {
        // A combo line contributes only its children, while a non-combo line with children
        // contributes itself and its children.
        val items = ArrayList<InventoryItemSale>()
        for (wrapper in wrappers) {
            if (wrapper.invoiceDetail?.inventoryItemType != ItemType2.COMBO.value) {
                addSaleItem(wrapper.invoiceDetail, items)
            }
            val children = wrapper.listChildInCombo
            if (!children.isNullOrEmpty()) {
                for (child in children) {
                    addSaleItem(child, items)
                }
            }
        }
        return items
    }

    /**
     * A detail merges into an existing entry when item ID, lot ID and lot detail ID are all equal;
     * otherwise a new entry is appended. A null detail can only merge into an entry whose three
     * IDs are all null, and it adds zero.
     */
    private fun addSaleItem(detail: SAInvoiceDetail?, items: MutableList<InventoryItemSale>) {
        for (item in items) {
            if (item.inventoryItemID == detail?.inventoryItemID &&
                item.lotID == detail?.lotID && item.lotDetailID == detail?.lotDetailID
            ) {
                // The quantity is converted by convertRate into base units. Example: an existing
                // 24 plus a detail of quantity 1 at rate 12 gives 36. A null rate in this path
                // adds nothing.
                item.quantity = (item.quantity ?: 0.0) + (detail?.quantity ?: 0.0) * (detail?.convertRate ?: 0.0)
                return
            }
        }
        if (detail != null) {
            // A JSON round trip copies the detail's matching fields onto a new InventoryItemSale;
            // the lot fields and quantity are then set explicitly.
            val json = GsonHelper.instance.gson.toJson(detail)
            val type = object : TypeToken<InventoryItemSale?>() {}.type
            val saleItem = GsonHelper.instance.gson.fromJson<InventoryItemSale>(json, type)
            saleItem.lotID = detail.lotID
            saleItem.lotDetailID = detail.lotDetailID
            saleItem.expiryDate = detail.expiryDate
            // Example: quantity 2 at convertRate 12 starts the entry at 24.
            saleItem.quantity = (detail.quantity ?: 0.0) * detail.convertRate
            items.add(saleItem)
        }
    }

    /**
     * Combo lines are replaced by their children, each converted on its own; other lines are
     * converted from the whole wrapper. Both conversions use the branch's stock list.
     */
    suspend fun buildInStockParam(refID: String, wrappers: List<SAInvoiceDetailWrapper>): InventoryItemInStockParam {
        val stockList = loadStockList()
        val inventoryItems = ArrayList<InventoryItemWithStock>()
        for (wrapper in wrappers) {
            if (wrapper.invoiceDetail?.inventoryItemType != ItemType2.COMBO.value) {
                inventoryItems.add(InvoiceDetailUtils.toInventoryItemWithStockFromWrapper(wrapper, stockList))
            } else {
                val children = wrapper.listChildInCombo
                if (!children.isNullOrEmpty()) {
                    for (child in children) {
                        inventoryItems.add(InvoiceDetailUtils.toInventoryItemWithStock(child, stockList))
                    }
                }
            }
        }

        val param = InventoryItemInStockParam()
        // Branch and company come from the session cache, so the request always targets the
        // currently logged-in branch.
        param.branchID = SessionCache.instance.branchId
        param.companyCode = SessionCache.instance.companyCode
        param.refID = refID
        param.listInventoryItem = inventoryItems
        return param
    }

    private fun getLotExceedMode(): OutwardPolicy2 {
        val dbOption = AppSession.dbOptionValue
        // When the lot option is not set, the lot policy defaults to allowing outward.
        val value = dbOption.outwardExceedInstockByLot ?: OutwardPolicy2.ALLOW_OUTWARD.value
        return OutwardPolicy2.fromValue(value)
    }

    /**
     * A lot-tracked line with a non-empty lotID is sent only when the lot policy restricts. Any
     * other line that is not serial-tracked, including a lot-tracked line without a lotID, is sent
     * only when the serial policy restricts. Serial-tracked lines without a lot are never sent.
     */
    private fun filterSelectable(
        wrappers: List<SAInvoiceDetailWrapper>,
        serialMode: OutwardPolicy,
        lotMode: OutwardPolicy2
    ): List<SAInvoiceDetailWrapper> {
        val filtered = ArrayList<SAInvoiceDetailWrapper>()
        for (wrapper in wrappers) {
            if (wrapper.canSelectLot && wrapper.invoiceDetail?.lotID?.isNotEmpty() == true) {
                if (lotMode != OutwardPolicy2.ALLOW_OUTWARD) {
                    filtered.add(wrapper)
                }
            } else if (!wrapper.canSelectSerial && serialMode != OutwardPolicy.ALLOW_OUTWARD) {
                filtered.add(wrapper)
            }
        }
        return filtered
    }

    /**
     * Item and lot IDs are compared case-insensitively, and two null lot IDs count as equal. Sale
     * quantity must strictly exceed stock, and the expiry dates must match when formatted to the
     * day. Example: sale 5 against stock 3 in the same lot and expiry returns true, while sale 3
     * against stock 3 returns false.
     */
    private fun isExceedingStock(sale: InventoryItemSale, stock: InventoryItemInStockByLot): Boolean {
        if (sale.inventoryItemID?.lowercase(Locale.ENGLISH) != stock.inventoryItemID?.lowercase(Locale.ENGLISH)) return false
        if (sale.lotID?.lowercase(Locale.ENGLISH) != stock.lotID?.lowercase(Locale.ENGLISH)) return false
        if (!((sale.quantity ?: 0.0) > (stock.quantity ?: 0.0))) return false

        val saleExpiry = DateFormatter.instance.formatDate(sale.expiryDate, "dd/MM/yyyy")
        val stockExpiry = DateFormatter.instance.formatDate(stock.expiryDate, "dd/MM/yyyy")
        return saleExpiry == stockExpiry
    }

    /** Returns the branch's outward-exceed-in-stock option — whether to block selling beyond stock */
    suspend fun loadSerialExceedMode(): OutwardPolicy {
        // Without a branch ID in the session, the serial policy defaults to allowing outward.
        val branchId = SessionCache.instance.branchId?.lowercase(Locale.ENGLISH) ?: return OutwardPolicy.ALLOW_OUTWARD
        val options = withContext(Dispatchers.IO) {
            DBOptionDL.getInstance().getDBOptionsByListOptionID(
                "OutwardExceedInstock", branchId
            )
        }
        var selected: DBOption? = null
        if (options.isNotEmpty()) {
            // When several rows come back, the one whose branchID matches case-insensitively is
            // used; if none matches, the result falls back to allowing outward.
            selected = if (options.size != 1) {
                options.firstOrNull { it.branchID?.lowercase(Locale.ENGLISH) == branchId }
            } else {
                options[0]
            }
        }
        // A missing or non-numeric option value, or a value fromValue does not recognise, all
        // resolve to allowing outward.
        val value = selected?.optionValue?.toIntOrNull() ?: OutwardPolicy.ALLOW_OUTWARD.value
        return OutwardPolicy.fromValue(value) ?: OutwardPolicy.ALLOW_OUTWARD
    }

    suspend fun loadStockList(): List<Stock> {
        // Any failure is logged and yields an empty stock list, so building the request continues
        // without stocks. A null branch is queried as an empty string.
        return try {
            withContext(Dispatchers.IO) {
                val stockDL = StockDL.getInstance()
                val branchId = SessionCache.instance.branchId
                stockDL.getStocksByBranch(branchId ?: "")
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            emptyList()
        }
    }

    // ─── Result types ──────────────────────────────────────────────────

    sealed class CheckResult {
        /**
         * PassedResult means no line exceeds stock, or no check was needed.
         */
        object PassedResult : CheckResult()
        /**
         * FailedResult is open so that DisabledResult can be a kind of failure.
         */
        open class FailedResult : CheckResult()
        object DisabledResult : FailedResult()

        /**
         * LotResult carries the offending entries together with the two policies that were in
         * force.
         */
        open class LotResult(
            val lots: List<InventoryItemInStockByLot>,
            val serialMode: OutwardPolicy,
            val lotMode: OutwardPolicy2
        ) : CheckResult()

        /**
         * ExceedResult is built from the server's stock response.
         */
        class ExceedResult(
            lots: List<InventoryItemInStockByLot>,
            serialMode: OutwardPolicy,
            lotMode: OutwardPolicy2
        ) : LotResult(lots, serialMode, lotMode)

        /**
         * LotExceedResult is built from the local check for serials that are no longer available.
         */
        class LotExceedResult(
            lots: List<InventoryItemInStockByLot>,
            serialMode: OutwardPolicy,
            lotMode: OutwardPolicy2
        ) : LotResult(lots, serialMode, lotMode)
    }
}
