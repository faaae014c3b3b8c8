/*
 * Drives the sale screen's item picker and the invoice being built: it pages inventory items from
 * the repository into a shared row list ending in a loading placeholder, filters them by color,
 * size and purchase quantity, and turns picked items into invoice detail lines. Picked rows go
 * through LoadItemDetailsCoroutine or ChildLoader, which read children and unit conversions on IO,
 * then through updateDetails, which either opens a lot or serial picker or chains the lines via
 * next and hands the first to handleSelectItem. Price policy and promotion state live in
 * pricePolicyBL and autoPromotionBL, and saleFlow is copied into autoPromotionBL whenever either
 * changes. invoiceData is the one mutable invoice these methods read, and createNewInvoice,
 * setInvoice and showInvoice replace it outright.
 */
package app.sales.inventory

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.mvp.BaseCoroutinePresenter
import app.database.dl.SAInvoiceDao
import app.resources.AppResourceManager
import app.inventory.adapter.LoadingAdapter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.AutoIDBL
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.InvoiceConflictHandler
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.business.PromotionManager
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.AttributeFilterData
import vn.com.cyretro.mshopsalephone.entities.FilterInventoryItemTypeEnum
import vn.com.cyretro.mshopsalephone.entities.HomeFilterAttributeEnum
import vn.com.cyretro.mshopsalephone.entities.HomeFilterData
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.SortItemAttributeEnum
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.model.CategoryModel
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItemCategory
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.model.sameData
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.entities.other.ItemMap
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.entities.response.InventoryItemBestSale
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ManagementType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus
import vn.com.cyretro.mshopsalephone.enums.PricePolicyMode
import vn.com.cyretro.mshopsalephone.enums.VoucherType
import vn.com.cyretro.mshopsalephone.enums.ItemType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import app.util.StringUtils
import app.sync.callback.SyncController
import sync.model.DataType
import com.google.gson.reflect.TypeToken
import java.util.Comparator
import kotlin.comparisons.compareValues
import kotlinx.coroutines.CoroutineScope
import vn.com.cyretro.mshopsalephone.business.InventoryItemBL
import vn.com.cyretro.mshopsalephone.entities.model.getEManageType
import vn.com.cyretro.mshopsalephone.enums.CouponScope
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import app.util.NumberFormatter

/**
 * Presenter load item detail in Sale Invoice
 * Container has all suspend functions to load data from the database
 */
class SaleHomePresenter(
    view: SaleInvoiceListView,
    internal val repository: InventorySource,
) :
    BaseCoroutinePresenter<SaleInvoiceListView>(view), SaleInvoiceView {

    /**
     * Zero-based page that loadItems asks for next; searchItems resets it to 0 for a fresh search
     * and loadItems increments it after every fetched page.
     */
    private var pageIndex = 0
    /**
     * Invoice under edit. It is replaced wholesale by createNewInvoice, setInvoice and
     * showInvoice, so a reference taken earlier may point at an invoice the presenter no longer
     * uses.
     */
    var invoiceData = SAInvoiceData()
    /**
     * Rows shown by the item list, handed out by getItemSelector. While more pages may exist, its
     * last element is a LoadingAdapter placeholder that filterAndAddItems strips before appending
     * and adds back afterwards.
     */
    private val itemWrappers = ItemList()
    /**
     * Category models for the filter. The debounced task in showEmptyState treats the first entry
     * as the default selection; on an empty list first() throws and the task's catch only logs it.
     */
    var categories = arrayListOf<CategoryModel>()
    /**
     * Set to true by loadItems while a page is being fetched; refreshView skips its view refresh
     * while it is true, and isAllItemsSelected reports it.
     */
    var isLoading = false
    /**
     * Becomes false once a fetched page has fewer than 20 rows; searchItems then ignores load-more
     * calls and filterAndAddItems stops appending the loading row.
     */
    private var hasMoreData = true

    /**
     * Shows the loading indicator and starts AutoPromoteCoroutine in the presenter scope with no
     * replacement price-policy object; an exception thrown while launching is logged, not
     * rethrown.
     */
    private fun loadInitialData() {
        try {
            view?.showLoading()
            launch { AutoPromoteCoroutine(this@SaleHomePresenter, null) }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Reloads the policy list, then picks in order: the policy whose ID equals the invoice's
     * pricePolicyID (this step is skipped when that ID is null), the policy flagged isDefault, and
     * finally the first policy. If the reloaded list is empty, first() throws
     * NoSuchElementException to the caller.
     */
    fun findDefaultPricePolicy(): PricePolicy {
        pricePolicyBL.reloadPricePolicies()
        val defaultPolicy = pricePolicyBL.pricePolicies.firstOrNull { it.pricePolicyID == invoiceData.saInvoice.pricePolicyID && invoiceData.saInvoice.pricePolicyID != null }
            ?: pricePolicyBL.pricePolicies.find { it.isDefault }
                ?: pricePolicyBL.pricePolicies.first()
        return defaultPolicy
    }

    /**
     * A new invoice, with no lines, payments or customer of the previous one, gets a fresh refID,
     * starts unpaid in add mode and takes its refNo from setSaleFlow.
     */
    private fun createNewInvoice() {
        invoiceData = SAInvoiceData()
        invoiceData.saInvoice = SAInvoice()
        invoiceData.saInvoice.refID = MISACommon.generateUuid()
        invoiceData.saInvoice.deviceID = MISACommon.getDeviceId()
        invoiceData.saInvoice.refType = VoucherType.SAINVOICE.value
        invoiceData.saInvoice.paymentStatus = InvoiceStatus.NOT_PAID.value
        invoiceData.saInvoice.editMode = EditMode.ADD.value
        // setSaleFlow returns without a refNo for restricted users and for edit or process-draft
        // flows, and posts a force-logout event when no number can be generated.
        setSaleFlow(saleFlow)
    }

    /**
     * Debounces a reset of the category filter: each call cancels the pending timer and schedules
     * a new one, so only the last call within 800 ms runs. The task moves to the main looper,
     * selects the first category if another one is selected (also resetting the repository filter
     * and showing progress), then runs a fresh, non-background search.
     */
    override fun showEmptyState() {
        try {
            filterTimer?.cancel()
            val timer = Timer()
            filterTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // The task runs only once, so cancelling here just lets the Timer's background
                    // thread end after that single run.
                    timer.cancel()
                    // TimerTask runs on the timer's own thread, so all view and list work is
                    // posted to the main looper.
                    Handler(Looper.getMainLooper()).post {
                        try {
                            if (filterData.categorySelected != categories.first()) {
                                filterData.categorySelected = categories.first()
                                repository.resetFilter()
                                view?.showProgress()
                            }
                            searchItems(false, false)
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            }, 800)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Adds a combo item with its chosen children to the invoice, recalculates through refresh,
     * then calls showError, clearSelectionList and openFilter on the view, the same closing
     * sequence handleSelectItem runs after the last line of a chain.
     */
    override fun selectItems(item: InventoryItem, data: ArrayList<InventoryItem>) {
        addInventoryItem(item, data)
        refresh()
        view?.showError()
        view?.clearSelectionList()
        view?.openFilter()
    }

    /**
     * Starts a fresh session: shows loading, replaces the invoice with a new empty one, reloads
     * filter data from the repository, fetches best sellers in the background, rebuilds categories
     * through dismissDialog, and runs AutoPromoteCoroutine on the IO dispatcher with the given
     * policy holder. Errors thrown on this thread are logged.
     */
    override fun updatePricePolicyBL(newPricePolicyBL: PricePolicyBL) {
        try {
            view?.showLoading()
            createNewInvoice()
            filterData = repository.getHomeFilterData()
            loadBestSellers()
            dismissDialog()
            launch(Dispatchers.IO) {
                AutoPromoteCoroutine(this@SaleHomePresenter, newPricePolicyBL)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Answers from the sale flow alone: true only in an edit flow, whatever customer the invoice
     * carries.
     */
    override fun isCustomerSelected(): Boolean {
        return saleFlow.isEditFlow()
    }

    override fun setInvoiceMode(mode: ItemType) {
        invoiceMode = mode
    }

    /**
     * Matching rows collected across one chain of attribute-filtered page loads; loadItems resets
     * it once it reaches 20, and searchItems resets it on a fresh search.
     */
    private var loadedCount = 0
    /**
     * Restarts the item search from page 0 with the loading indicator shown.
     */
    fun reload() {
        searchItems(false, false)
    }

    /**
     * Delegates to SaleBL with the current invoice mode value, the current invoice and
     * autoPromotionBL; any exception is logged and not passed on.
     */
    fun addInventoryItem(item: InventoryItem, data: List<InventoryItem>) {
        try {
            SaleBL.getInstance().addInventoryItem(item, data, invoiceMode.value, invoiceData, autoPromotionBL)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Removes every detail line whose refDetailType equals the current invoice mode, inside
     * InvoiceConflictHandler in detect-only mode, then recalculates and tells the view.
     */
    override fun hideProgress() {
        try {
            InvoiceConflictHandler.applyChange(
                data = invoiceData,
                invoiceDetailWrapper = null,
                onlyDetect = true
            ) { invoice, _ ->
                val removed = arrayListOf<SAInvoiceDetailWrapper>()
                // Walks from the last index down so removeAt never shifts a line still to be
                // checked; e.g. lines [A, B, C] with A and C matching remove C at index 2, then A
                // at index 0.
                for (i in invoice.listDetailAll.indices.reversed()) {
                    if (invoice.listDetailAll[i].invoiceDetail?.refDetailType == invoiceMode.value) {
                        val item = invoice.listDetailAll[i]
                        // deep copy through JSON before removing the detail
                        val json = GsonHelper.getInstance().toJson(item)
                        val itemClone = GsonHelper.getInstance().fromJson<SAInvoiceDetailWrapper>(json)
                        removed.add(itemClone)
                        invoice.listDetailAll.removeAt(i)
                    }
                }
                // In edit and process-draft flows the removed lines are queued for deletion, using
                // the JSON copies so later changes to the originals do not reach the queue.
                if (saleFlow.isEditFlow() || saleFlow.isProcessDraftFlow()) {
                    invoice.listInvoiceDetailWrapperDelete.addAll(removed)
                }
                refresh()
                view?.showError()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Runs a full synchronization of all data types on the Default dispatcher and suspends until
     * startSynchronize returns; errors are logged instead of reaching the caller.
     */
    suspend fun syncData() {
        try {
            withContext(Dispatchers.Default) {
                SyncController.getInstance().startSynchronize(DataType.ALL, null)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Recomputes auto promotions in a coroutine, then, even when that failed, refreshes the view
     * through RefreshViewA on the main dispatcher. The refresh is skipped while a page load has
     * isLoading set, and when no view is attached.
     */
    override fun refreshView() {
        try {
            view?.showLoading()
            launch {
                try {
                    applyAutoPromotion()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                } finally {
                    if (!isLoading) {
                        view?.let {
                            withContext(Dispatchers.Main) {
                                RefreshViewA(it)()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Only swaps the held invoice; nothing is recalculated or shown, unlike showInvoiceDetail,
     * which also reruns auto promotions.
     */
    override fun showInvoice(invoiceData: SAInvoiceData) {
        this.invoiceData = invoiceData
    }

    /**
     * Applies InvoiceCustomerUpdater to the invoice through the conflict handler, which checks for
     * conflicts only when resetAll is true. On a conflict the view receives the current promotions
     * to resolve it and nothing else runs. Otherwise the screen is reloaded and a price policy is
     * chosen: the passed one through applyPolicy, one derived from the customer when the current
     * default is blank, or the current default checked against the new customer.
     */
    override fun updateCustomer(data: Customer?, validatePricePolicy: PricePolicy?, resetAll: Boolean) {
        InvoiceConflictHandler.applyChangeWithConfirmation(
            data = invoiceData,
            invoiceDetailWrapper = null,
            checkConflict = resetAll,
            transform = InvoiceCustomerUpdater(data),
            onResult = { conflict ->
                if (conflict.hasConflict()) {
                    view?.applyPromotions(getPromotions(), data, validatePricePolicy)
                    return@applyChangeWithConfirmation
                }
                loadInitialData()
                refresh()
                view?.hideFilter()
                if (validatePricePolicy != null) {
                    applyPolicy(validatePricePolicy)
                    return@applyChangeWithConfirmation
                }
                val defaultPricePolicyId = pricePolicyBL.defaultPricePolicy
                if (defaultPricePolicyId.isBlank()) {
                    // Looks up a policy by the code generated from the invoice's customer ID; if
                    // none matches, or the match is blank, the policy for the customer's category
                    // is used, and when that is null too no policy is applied.
                    var policyId = pricePolicyBL.generatePricePolicyCode(invoiceData.saInvoice.customerID)
                    var defaultPricePolicy = pricePolicyBL.pricePolicies.find { it.pricePolicyID == policyId }
                    if (defaultPricePolicy == null) {
                        defaultPricePolicy = pricePolicyBL.findPricePolicy(data?.customerCategoryID)
                    }
                    if (defaultPricePolicy?.isBlank() == true) {
                        defaultPricePolicy = pricePolicyBL.findPricePolicy(data?.customerCategoryID)
                    }
                    if (defaultPricePolicy == null) {
                        return@applyChangeWithConfirmation
                    }
                    applyPricePolicy(defaultPricePolicy, invoiceData)
                } else {
                    // A default policy exists: check it against the new customer's category in
                    // UPDATE_CUSTOMER mode; on a mismatch the view is asked to decide.
                    validateCustomerApplyPricePolicy(
                        defaultPricePolicyId,
                        invoiceData,
                        PricePolicyMode.UPDATE_CUSTOMER
                    )
                }
            }
        )
    }

    /**
     * Reloads promotions for the invoice header before attaching the chosen promotion to the
     * invoice data, then recalculates extra weight and notifies the view.
     */
    override fun applyPromotion(promotion: Promotion) {
        try {
            autoPromotionBL.loadPromotions(invoiceData.saInvoice)
            PromotionManager.setPromotionToInvoiceData(promotion, invoiceData)
            refresh()
            view?.showError()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Returns true when it has routed the line to a lot or serial picker or shown the no-serial
     * toast, which tells updateDetails to stop. Returns false for restricted users, when the
     * management mode has no enabled db option, or when the item has no lot, so the line goes
     * straight on to handleSelectItem.
     */
    private fun handleLotOrSerialSelection(update: SAInvoiceDetailWrapper, mode: ManagementType): Boolean {
        if (RolePermissions.isRestrictedUser()) return false
        // An existing invoice line with the same data supplies its current serials to the lookup;
        // without one, the incoming line is used.
        var itemDetail = invoiceData.listDetailAll.firstOrNull {
            it.invoiceDetail?.sameData(update.invoiceDetail) == true
        }
        if (itemDetail == null) {
            itemDetail = update
        }
        if (mode == ManagementType.BY_LOT && AppSession.getDbOptionValue().isUseLotNo) {
            update.canSelectLot = true
            // A null item ID is looked up as an empty string.
            val inventoryID = update.invoiceDetail?.inventoryItemID ?: ""
            val infos = repository.getLotInfos(inventoryID)
            if (infos.isEmpty()) return false
            view?.setLotInfos(update, infos)
        } else if (mode == ManagementType.BY_SERIAL && AppSession.getDbOptionValue().isUseSerial) {
            val serials = itemDetail.invoiceDetail?.serials
            // Return mode looks serials up against the invoice being returned, other modes against
            // stock.
            var collect: List<SerialInfo> = if (invoiceMode == ItemType.RETURN_ITEM) {
                repository.getSerialInfosByInvoice(
                    update,
                    serials
                )
            } else {
                repository.getSerialInfos(update, serials)
            }

            // drop serials already chosen on other lines of the same item
            for (detail in invoiceData.listDetailAll) {
                if (detail.invoiceDetail?.inventoryItemID == update.invoiceDetail?.inventoryItemID && detail.canSelectSerial && detail.invoiceDetail?.serials?.isNotEmpty() == true) {
                    // Serials are stored as one comma-separated string, e.g. "S1,S2" splits into
                    // S1 and S2; pieces are compared as split, without trimming.
                    val selected =
                        detail.invoiceDetail?.serials?.split(",") ?: emptyList()
                    collect = collect.filter { !selected.contains(it.serialNo) }.toMutableList()
                }
            }
            // Even when filtering leaves no serial, the method returns true, so the caller adds no
            // line; only the toast text differs for return mode.
            if (collect.isNotEmpty()) {
                view?.setSerialInfos(update, collect)
            } else {
                if (invoiceMode == ItemType.RETURN_ITEM) {
                    view?.showToast(ResourceUtils.getString(R.string.sale_msg_item_by_serial_return))
                } else {
                    view?.showToast(ResourceUtils.getString(R.string.sale_msg_item_by_serial))
                }
            }
        } else {
            return false
        }
        return true
    }

    /**
     * Keeps the first occurrence of each string in input order, e.g. [red, blue, red] gives [red,
     * blue]; comparison is exact, so a different case or extra spaces count as distinct values.
     */
    private fun removeDuplicates(list: ArrayList<String>): ArrayList<String> {
        val uniqueList = arrayListOf<String>()
        try {
            for (element in list) {
                if (!uniqueList.contains(element)) {
                    uniqueList.add(element)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return uniqueList
    }

    /**
     * Runs the detail loader for one picked row on the main dispatcher; the loader switches to IO
     * for its repository reads.
     */
    override fun addItem(item: InventoryItemWrapper) {
        launch(Dispatchers.Main) {
            LoadItemDetailsCoroutine(item)()
        }
    }

    /**
     * A null category ID yields an empty list without calling SaleBL.
     */
    private fun getItemsByCategory(categoryID: String?): ArrayList<InventoryItem> {
        val list = arrayListOf<InventoryItem>()
        if (categoryID != null) {
            list.addAll(SaleBL.getInstance().getInventoryItems(categoryID))
        }
        return list
    }

    /**
     * Reads all categories on IO and wraps every category, roots and children alike, in a
     * CategoryModel whose listChildren is filled by buildCategoryTree. If an error occurs, the
     * models built so far are returned.
     */
    suspend fun loadCategories(): ArrayList<CategoryModel> {
        var result = arrayListOf<CategoryModel>()
        try {
            var categories = withContext(Dispatchers.IO) {
                repository.getCategories()
            }
            for (category in categories) {
                val categoryModel = CategoryModel(category)
                buildCategoryTree(categoryModel, category, categories)
                result.add(categoryModel)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return result
    }

    /**
     * Matches unitID ignoring case and returns the first hit, or null when no conversion in the
     * list has that unit.
     */
    fun findUnitConvert(list: ArrayList<UnitConvert>, unitID: String): UnitConvert? {
        return list.firstOrNull { it.unitID.equals(unitID, ignoreCase = true) }
    }

    /**
     * Rebuilds the category list through AddAllCategoryTask on the IO dispatcher, without waiting
     * for it to finish.
     */
    override fun dismissDialog() {
        launch (Dispatchers.IO){
            AddAllCategoryTask(this@SaleHomePresenter).invokeSuspend()
        }
    }

    /**
     * Makes the policy the default in pricePolicyBL and on the invoice, then reprices
     * listDetailExtra for the current flow. A non-empty result from pricePolicyBL goes to the view
     * together with the policy; an empty one goes to showInvoiceDetail, which reruns auto
     * promotions in the background. Last, the item list is searched again, since loadItems passes
     * the default policy to the repository, and the view shows the policy.
     */
    override fun applyPricePolicy(validatePricePolicy: PricePolicy, invoiceData: SAInvoiceData) {
        try {
            pricePolicyBL.defaultPricePolicy = validatePricePolicy
            invoiceData.saInvoice.pricePolicyID = validatePricePolicy.pricePolicyID
            invoiceData.pricePolicy = validatePricePolicy
            val details = pricePolicyBL.applyPricePolicy(invoiceData.listDetailExtra, saleFlow)
            if (details.isNotEmpty()) {
                view?.showDetailsWithPolicy(details, validatePricePolicy, invoiceData)
            } else {
                showInvoiceDetail(invoiceData)
            }
            reload()
            view?.setPricePolicy(validatePricePolicy)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Strips the promotion from each given line; nothing is recalculated here.
     */
    override fun updateDetailList(detailList: List<SAInvoiceDetailWrapper>) {
        for (item in detailList) {
            item.removePromotion()
        }
    }

    /**
     * Merges one line into the invoice and recalculates extra weight through the conflict handler,
     * which checks for conflicts only when isRefreshing is true. On a conflict the warning is
     * attached to that line and the chain stops. Otherwise the next line linked by updateDetails
     * is handled, and only after the last one is the screen refreshed and the selection cleared;
     * e.g. a chain A, B, C gives three merges, then one refresh.
     */
    override fun handleSelectItem(selected: SAInvoiceDetailWrapper, isRefreshing: Boolean) {
        try {
            InvoiceConflictHandler.applyChangeWithConfirmation(
                data = invoiceData,
                invoiceDetailWrapper = selected,
                checkConflict = isRefreshing,
                transform = { invoice, _ ->
                    SaleBL.getInstance()
                        .mergeOrAddDetail(invoice, selected, invoiceMode.value, autoPromotionBL)
                    SAInvoiceBL.getInstance().recalculateExtraWeight(invoice)
                },
                onResult = { conflict ->
                    if (conflict.hasConflict()) {
                        val message = InvoiceConflictHandler.buildWarningMessage(conflict)
                        view?.setDetailNote(selected, message)
                    } else {
                        val next = selected.next
                        if (next != null) {
                            handleSelectItem(next)
                        } else {
                            refresh()
                            view?.showError()
                            view?.clearSelectionList()
                            view?.openFilter()
                        }
                    }
                }
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Exposes the invoice's listDetailExtra, the list that applyPricePolicy reprices.
     */
    override fun getDetailList(): List<SAInvoiceDetailWrapper> {
        return invoiceData.listDetailExtra
    }

    /**
     * Replaces the policy holder in both branches, but searches items again only when the default
     * policy ID changes, because the search prices with that policy; the view then shows the new
     * default.
     */
    override fun setPricePolicyBL(newPricePolicyBL: PricePolicyBL) {
        if (pricePolicyBL.defaultPricePolicy.pricePolicyID != newPricePolicyBL.defaultPricePolicy.pricePolicyID) {
            pricePolicyBL = newPricePolicyBL
            reload()
        } else {
            pricePolicyBL = newPricePolicyBL
        }
        view?.setPricePolicy(pricePolicyBL.defaultPricePolicy)
    }

    /**
     * Acts only for the PRODUCTION item-type filter. With more than one unit conversion it sorts
     * them by the search key of the unit name, moves the first sale unit to the front and shows
     * the unit menu. With exactly one it sets that unit on the item and adds the item directly;
     * with none nothing happens.
     */
    override fun showItemMenu(wrapper: InventoryItemWrapper, view: View) {
        if (filterData.filterInventoryItemType == FilterInventoryItemTypeEnum.PRODUCTION) {
            val convertList =
                repository.getUnitConverts(wrapper.item, invoiceData.saInvoice.pricePolicyID)
            if (convertList.size > 1) {
                if (convertList.size > 1) {
                    convertList.sortWith(UnitComparator())
                }
                // move the sale unit to the top of the list
                for ((index, item) in convertList.withIndex()) {
                    if (item.isSaleUnit) {
                        // The sale unit is reinserted at index 0 as a JSON copy, and the loop
                        // breaks right away, so it does not go on iterating the list it just
                        // changed.
                        val json = GsonHelper.getInstance().toJson(item)
                        convertList.removeAt(index)
                        convertList.add(
                            0,
                            GsonHelper.getInstance().fromJson<UnitConvert>(json)
                        )
                        break
                    }
                }
                this.view?.showUnitConvertMenu(convertList, view, wrapper)
                return
            }
            convertList.firstOrNull()?.let {
                wrapper.item?.apply {
                    this.unitConvert = it
                }
                addItem(wrapper)
            }
        }
    }

    fun getRepository(): InventorySource {
        return repository
    }

    /**
     * Recurses down from current and adds every descendant of current to the same parent model's
     * listChildren as one flat list; e.g. A with child B and grandchild C gives A's model the list
     * [B, C]. The first loop picks children to recurse into and skips null parent IDs, the second
     * adds every category whose parentID equals current's ID.
     */
    private fun buildCategoryTree(
        parent: CategoryModel,
        current: InventoryItemCategory,
        allCategories: List<InventoryItemCategory>
    ) {
        try {
            val children = arrayListOf<InventoryItemCategory>()
            for (category in allCategories) {
                if (category.parentID == current.inventoryItemCategoryID && category.parentID != null) {
                    children.add(category)
                }
            }
            for (category in allCategories) {
                if (category.parentID == current.inventoryItemCategoryID) {
                    parent.listChildren.add(category)
                }
            }
            for (child in children) {
                buildCategoryTree(parent, child, allCategories)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Returns listDetailAll of the invoice held right now; after createNewInvoice it belongs to
     * the new invoice.
     */
    override fun getSelectedDetails(): ArrayList<SAInvoiceDetailWrapper> {
        return invoiceData.listDetailAll
    }

    /**
     * Always the holder's current default; the detail loaders read it for the coupon scope and the
     * policy ID of child lookups.
     */
    override val pricePolicy: PricePolicy
        get() = pricePolicyBL.defaultPricePolicy

    /**
     * Recalculation step shared by most edits: recomputes the invoice's extra weight in
     * SAInvoiceBL and logs any failure.
     */
    override fun refresh() {
        try {
            SAInvoiceBL.getInstance().recalculateExtraWeight(invoiceData)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Keeps autoPromotionBL on the same flow; unlike setSaleFlow, it does not touch refNo.
     */
    override fun changeSaleFlow(saleFlow: ESaleFlow) {
        this.saleFlow = saleFlow
        autoPromotionBL.saleFlow = saleFlow
    }

    /**
     * The new holder inherits the presenter's current flow, so its promotion lookup follows the
     * same flow.
     */
    override fun setAutoPromotionBL(autoPromotionBL: AutoPromotionBL) {
        this.autoPromotionBL = autoPromotionBL
        autoPromotionBL.saleFlow = saleFlow
    }

    /**
     * In the RETURN flow promotions are refreshed against a JSON copy of the header into which
     * autoPromotionBL.invoice's customer data is merged, so the invoice's own header is not
     * changed; other flows refresh against the header itself. Both then store the promotion found
     * for the invoice data on invoiceData.
     */
    suspend fun applyAutoPromotion() {
        val saInvoice = invoiceData.saInvoice
        if (getSaleFlow() == ESaleFlow.RETURN) {
            val jsonCustomer = GsonHelper.getInstance().toJson(saInvoice)
            val customer = GsonHelper.getInstance().fromJson<SAInvoice>(jsonCustomer)
            customer.updateCustomerData(autoPromotionBL.invoice)
            autoPromotionBL.refreshPromotions(customer)
            invoiceData.promotion = autoPromotionBL.findApplicablePromotion(invoiceData)
        } else {
            autoPromotionBL.refreshPromotions(saInvoice)
            invoiceData.promotion = autoPromotionBL.findApplicablePromotion(invoiceData)
        }
    }


    /**
     * Starts over: clears the old lines, creates a fresh invoice, resets promotions and refreshes
     * the view, then applies the default policy only if validateCustomerApplyPricePolicy accepts
     * it. The new invoice has no customer, so a policy limited to customer categories fails that
     * check and the view is asked to handle it instead; the list is redrawn in every case.
     */
    override fun clearSelection() {
        try {
            invoiceData.listDetailAll.clear()
            createNewInvoice()
            autoPromotionBL.reset()
            refreshView()
            val pricePolicy = findDefaultPricePolicy()
            if (validateCustomerApplyPricePolicy(pricePolicy, invoiceData)) {
                applyPricePolicy(pricePolicy, invoiceData)
            }
            view?.refreshList()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Turns the current invoice into a return: fills the employee from the login session when none
     * is set, appends the suffix "TH" to refNo (a null refNo becomes just the suffix), and sets
     * the return voucher type. The suffix is appended on every call.
     */
    override fun clearFilter() {
        val saInvoice = invoiceData.saInvoice
        val user = SessionCache.getLoginObject()
        if (saInvoice.employeeID.isNullOrEmpty()) {
            saInvoice.setEmployee(user?.userId, user?.fullName)
        }
        saInvoice.refNo = (saInvoice.refNo ?: "") + "TH"
        saInvoice.refType = VoucherType.RETURN_INVOICE.value
    }

    /**
     * A policy without a customer-category list fits any invoice. With a list but no customer on
     * the invoice, the view is asked via updatePricePolicy; a customer whose category is in the
     * list fits; otherwise the view is asked via validatePricePolicy with the mode, e.g. list [C1,
     * C2] and category C3. Every false return has handed the decision to the view, so callers
     * apply the policy only on true.
     */
    override fun validateCustomerApplyPricePolicy(
        validatePricePolicy: PricePolicy,
        invoiceData: SAInvoiceData,
        mode: PricePolicyMode?
    ): Boolean {
        val customerCategoryIDs = validatePricePolicy.customerCategoryIDs
        if (customerCategoryIDs.isNullOrEmpty()) {
            return true
        }
        if (invoiceData.saInvoice.customerID.isNullOrEmpty()) {
            view?.updatePricePolicy(validatePricePolicy, invoiceData)
            return false
        }
        val customerCategoryID = invoiceData.saInvoice.customerCategoryID
        if (!customerCategoryID.isNullOrEmpty() && customerCategoryIDs.contains(customerCategoryID)) {
            return true
        }
        view?.validatePricePolicy(validatePricePolicy, invoiceData, mode)
        return false
    }

    override fun getPricePolicies(): List<PricePolicy> {
        return pricePolicyBL.pricePolicies
    }

    /**
     * Pending debounce timer of showEmptyState; each call cancels and replaces it.
     */
    private var filterTimer: Timer? = null
    /**
     * Current filter and sort; loadItems, matchesAttributeFilter and buildCategoryIdFilter read it
     * on every search.
     */
    internal var filterData = HomeFilterData()
    /**
     * Stores the filter here and in the repository but does not search; a later searchItems or
     * reload applies it.
     */
    override fun showFilter(filterData: HomeFilterData) {
        try {
            this.filterData = filterData
            repository.setHomeFilterData(filterData)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Swaps the invoice and reruns auto promotions on the IO dispatcher without waiting, so right
     * after this returns invoiceData may still be the previous object.
     */
    override fun showInvoiceDetail(invoiceData: SAInvoiceData) {
        try {
            launch(Dispatchers.IO) {
                setInvoice(invoiceData)
                applyAutoPromotion()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Builds distinct color or size values for the filter panel from comma-separated attribute
     * strings; e.g. "red,blue" and "blue,green" give red, blue, green. Only the whole string is
     * trimmed, so " blue" after a comma stays distinct from "blue". Colors come from
     * getAttributes, sizes from getFilterAttributes, and any other type returns an empty list.
     */
    fun loadAttributeFilters(type: HomeFilterAttributeEnum): ArrayList<AttributeFilterData> {
        val data = arrayListOf<AttributeFilterData>()
        try {
            val values = arrayListOf<String>()
            when (type) {
                HomeFilterAttributeEnum.COLOR -> {
                    val attributeList = repository.getAttributes()
                    for (attribute in attributeList) {
                        val colorList = attribute.color?.trim()?.split(",") ?: emptyList()
                        values.addAll(colorList)
                    }
                }

                HomeFilterAttributeEnum.SIZE -> {
                    val attributeList = repository.getFilterAttributes()
                    for (attribute in attributeList) {
                        val sizeList = attribute.size?.trim()?.split(",") ?: emptyList()
                        values.addAll(sizeList)
                    }
                }

                else -> {}
            }
            removeDuplicates(values).forEach {
                data.add(AttributeFilterData(it))
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return data
    }

    /**
     * Appends a fetched page to the shown rows, keeping only items that pass
     * matchesAttributeFilter. The trailing LoadingAdapter is removed first and added back only if
     * hasMoreData, which loadItems sets before calling this, so at most one placeholder ends the
     * list. Returns just the rows added from this page, which loadItems counts.
     */
    private fun filterAndAddItems(items: List<InventoryItemWrapper>): List<InventoryItemWrapper> {
        val filteredItems = arrayListOf<InventoryItemWrapper>()
        try {
            if (itemWrappers.isNotEmpty() && itemWrappers[itemWrappers.lastIndex] is LoadingAdapter) {
                itemWrappers.removeAt(itemWrappers.lastIndex)
            }
            for (item in items) {
                if (matchesAttributeFilter(item.item)) {
                    itemWrappers.add(item)
                    filteredItems.add(item)
                }
            }
            if (hasMoreData) {
                itemWrappers.add(LoadingAdapter())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return filteredItems
    }

    /**
     * With isFilterPurchase, an item whose quantityPurchase is not positive (null counts as 0)
     * fails before any attribute check. A selected color or size passes the item as soon as the
     * item's attribute string contains it, a substring test, so "Red" also matches "DarkRed"; a
     * null item never matches a selected value.
     */
    private fun matchesAttributeFilter(item: InventoryItem?): Boolean {
        try {
            if (filterData.isFilterPurchase && (item?.quantityPurchase ?: 0.0) <= 0.0) return false
            var match = false
            // an empty color filter lets the item pass unless a size filter is set
            val noColorFilter: Boolean
            if (filterData.color.isNotEmpty()) {
                for (color in filterData.color) {
                    val attribute = color.attribute
                    if (attribute != null && item?.color?.contains(attribute) == true) {
                        return true
                    }
                }
                noColorFilter = false
            } else {
                noColorFilter = true
            }
            if (filterData.size.isNotEmpty()) {
                for (size in filterData.size) {
                    val attribute = size.attribute
                    if (attribute != null && item?.size?.contains(attribute) == true) {
                        return true
                    }
                }
            } else {
                match = noColorFilter
            }
            return match
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
        return false
    }

    var colorAttributes = arrayListOf<AttributeFilterData>()
    var sizeAttributes = arrayListOf<AttributeFilterData>()
    /**
     * Stores the flag in isSelectingAll; isLoading is left untouched.
     */
    override fun showLoading(isLoading: Boolean) {
        isSelectingAll = isLoading
    }

    override fun getInvoiceMode(): ItemType {
        return invoiceMode
    }

    /**
     * Answers with the page-loading flag isLoading.
     */
    override fun isAllItemsSelected(): Boolean {
        return isLoading
    }

    override fun getItemSelector(): ItemList {
        return itemWrappers
    }

    /**
     * True only in order flows.
     */
    override fun hasPromotion(): Boolean {
        return saleFlow.isOrderFlow()
    }

    /**
     * True only in the RETURN_TO_SALE flow.
     */
    override fun isSaveEnabled(): Boolean {
        return saleFlow == ESaleFlow.RETURN_TO_SALE
    }

    /**
     * Packs the combo into a Bundle for the view: the page number and preselected children that
     * SaleBL.splitItemMaps derives from the item maps, the full map list, and the combo item; the
     * view then restores that state and shows its empty list.
     */
    fun showComboDialog(item: InventoryItem?, children: List<ItemMap>) {
        try {
            val pair = SaleBL.getInstance().splitItemMaps(children)
            val pageNumber = pair.first
            val listChildSelected = pair.second
            val bundle = Bundle()
            bundle.putInt("KEY_PAGE_NUMBER", pageNumber)
            bundle.putParcelableArrayList("KEY_LIST_CHILD_SELECTED", listChildSelected)
            bundle.putParcelableArrayList(
                "KEY_LIST_ITEM_MAP",
                ArrayList(children)
            )
            bundle.putParcelable("KEY_ITEM_COMBO", item)
            view?.restoreState(bundle)
            view?.showEmptyList()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Job of the page load in progress; each search cancels it so only the latest search fills the
     * list.
     */
    private var loadJob: Job? = null
    /**
     * A load-more call after the last page is ignored. A fresh search resets pageIndex and
     * loadedCount and, unless in background, shows loading. The previous job is cancelled before
     * the new one starts on Main; cancellation takes effect at that job's next suspension point,
     * such as its switch to IO. The elapsed time is passed to MISACommon.reserved.
     */
    override fun searchItems(isLoadMore: Boolean, isInBackground: Boolean) {
        if (isLoadMore && !hasMoreData) return
        if (!isLoadMore) {
            if (!isInBackground) {
                view?.showLoading()
            }
            pageIndex = 0
            loadedCount = 0
        }
        loadJob?.cancel()
        loadJob = launch(Dispatchers.Main) {
            val start = System.currentTimeMillis()
            loadItems(isLoadMore, isInBackground)
            val time = System.currentTimeMillis() - start
            MISACommon.reserved("TEST TIME GET LIST ITEM: ", time.toString())
        }
    }

    /**
     * Promotion engine for this invoice; setAutoPromotionBL replaces it and copies saleFlow into
     * the new one.
     */
    private var autoPromotionBL = AutoPromotionBL()
    override fun getAutoPromotionBL(): AutoPromotionBL {
        return autoPromotionBL
    }

    /**
     * On IO, fetches best-seller rows and appends one combined row per parent item whose quantity
     * is the sum of its variants; e.g. variants of P selling 3 and 2 add a row P with 5. Rows
     * without parentID add nothing to the sums. A null result skips everything; otherwise the list
     * goes to the repository, and if the current sort is by best seller the search reruns on Main
     * so the order uses the new numbers.
     */
    private fun loadBestSellers() {
        launch(Dispatchers.IO) {
            val data = repository.getListBestSale()
            if (data != null) {
                // sum the sold quantity of variants into their parent item
                val newData = arrayListOf<InventoryItemBestSale>()
                for (item in data) {
                    if (item.parentID.isNullOrEmpty()) continue
                    val item1 = newData.firstOrNull {
                        item.parentID == it.inventoryItemID
                    }
                    if (item1 != null) {
                        item1.quantity += item.quantity
                        continue
                    }
                    newData.add(InventoryItemBestSale().apply {
                        inventoryItemID = item.parentID
                        quantity = item.quantity
                    })
                }
                data.addAll(newData)

                repository.showBestSale(data)
                if (filterData.sortType == SortItemAttributeEnum.BEST_SELLER) {
                    withContext(Dispatchers.Main) { searchItems(false, false) }
                }
            }
        }
    }

    /**
     * Reloads the view only when the showInStockForSale option differs from the value cached at
     * construction or at the last change.
     */
    override fun showDefaultView() {
        val showInStock = AppSession.getDbOptionValue().showInStockForSale
        if (showInStockForSale != showInStock) {
            showInStockForSale = showInStock
            view?.reloadData()
        }
    }

    /**
     * Cached option value that showDefaultView compares against.
     */
    private var showInStockForSale = AppSession.getDbOptionValue().showInStockForSale

    /**
     * Counts from the database's not-paid summary, not from the current invoice's lines.
     */
    override fun getItemCount(): Int {
        return SAInvoiceDao.getInstance().getNotPaidSummary().totalQuantity
    }

    /**
     * Joins the selected category's ID with the IDs in its listChildren using ";", e.g. A with
     * children B and C gives "A;B;C", and a null ID becomes an empty segment. With no selected
     * category a fixed constant ID is sent instead.
     */
    private fun buildCategoryIdFilter(): String {
        return filterData.categorySelected?.let { category ->
            val filter = StringBuilder().append(category.category?.inventoryItemCategoryID ?: "")
            val childrenCount = filterData.categorySelected?.listChildren?.size ?: 0
            if (childrenCount > 0) {
                filterData.categorySelected?.listChildren?.forEach {
                    filter.append(";")
                    filter.append(it.inventoryItemCategoryID ?: "")
                }
            }
            filter.toString()
        } ?: "00000000-0000-0000-0000-000000000000"
    }

    private fun getSelectionTypeValue(): Int {
        return invoiceMode.value
    }

    /**
     * Loads one ordered item with ChildLoader on Main, which rebuilds invoice lines from the order
     * detail's quantity, unit and combo children.
     */
    override fun addOrderDetail(item: InventoryItemWrapper, selected: SAOrderDetailWrapper) {
        launch(Dispatchers.Main) {
            ChildLoader(item, selected).load()
        }
    }

    /**
     * Current sale flow; SALE until changeSaleFlow sets another one.
     */
    private var saleFlow = ESaleFlow.SALE
    /**
     * Only assigns a generated refNo; the flow itself is stored by changeSaleFlow. Restricted
     * users and edit or process-draft flows keep the existing refNo. An empty generated number
     * shows a warning and posts ForceLogoutEvent. RETURN and QUICK_RETURN numbers get the "TH"
     * suffix, e.g. N becomes NTH.
     */
    override fun setSaleFlow(saleFlow: ESaleFlow) {
        try {
            if (RolePermissions.isRestrictedUser()) return
            if (saleFlow.isEditFlow() || saleFlow.isProcessDraftFlow()) return
            var refNo = AutoIDBL.getInstance().generateAutoNumber()
            if (refNo.isEmpty()) {
                view?.showToast(
                    AppResourceManager.getInstance()
                        .getString(R.string.sale_msg_force_logout_ref_no_empty),
                    toastType = MessageType.WARNING
                )
                EventBus.getDefault().post(ForceLogoutEvent())
                return
            }
            if (saleFlow == ESaleFlow.RETURN || saleFlow == ESaleFlow.QUICK_RETURN) {
                refNo = "${refNo}TH"
            }
            invoiceData.saInvoice.refNo = refNo
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getSaleFlow(): ESaleFlow {
        return saleFlow
    }

    override fun getPricePolicyBL(): PricePolicyBL {
        return pricePolicyBL
    }

    /**
     * Entry point for new lines from the loaders; an empty list does nothing. A single line may be
     * diverted to the lot or serial picker, and then nothing more happens here. Otherwise the
     * lines are linked through next, e.g. [A, B, C] gives A.next = B and B.next = C, and handling
     * starts at the first.
     */
    override fun updateDetails(selectedItem: ArrayList<SAInvoiceDetailWrapper>, type: ManagementType) {
        try {
            if (selectedItem.isEmpty()) return
            if (selectedItem.size == 1) {
                val isCallback = handleLotOrSerialSelection(selectedItem.first(), type)
                if (isCallback) return
            }

            // chain the details so they are handled one after another
            for (i in 0 until selectedItem.size - 1) {
                selectedItem[i].next = selectedItem[i + 1]
            }
            // Each flag is set only when the management type matches and its db option is enabled,
            // so with serials turned off a serial-managed item is added without serial selection.
            selectedItem.forEach {
                it.canSelectLot = type == ManagementType.BY_LOT && AppSession.getDbOptionValue().isUseLotNo
                it.canSelectSerial = type == ManagementType.BY_SERIAL && AppSession.getDbOptionValue().isUseSerial
            }
            handleSelectItem(selectedItem.first())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Price policy holder, replaced by setPricePolicyBL; its defaultPricePolicy is the policy the
     * item search prices with.
     */
    internal var pricePolicyBL = PricePolicyBL()

    var isSelectingAll = false

    override fun setInvoice(invoice: SAInvoiceData) {
        invoiceData = invoice
    }

    /**
     * Starts LoadFiltersTask on the main dispatcher without waiting for it.
     */
    override fun hideKeyboard() {
        launch(Dispatchers.Main) { LoadFiltersTask(this@SaleHomePresenter).invokeSuspend() }
    }

    /**
     * Uses today as the promotion date in the EDIT_DELIVERY flow and otherwise the invoice date
     * (today when it is null), reloads promotions for the header, and returns those
     * PromotionManager finds for that date, header and lines.
     */
    fun getPromotions(): List<Promotion> {
        val invoiceDate = if (saleFlow == ESaleFlow.EDIT_DELIVERY) {
            Date()
        } else {
            invoiceData.saInvoice.refDate ?: Date()
        }
        autoPromotionBL.loadPromotions(invoiceData.saInvoice)
        return PromotionManager.getPromotionsForInvoice(invoiceDate, invoiceData.saInvoice, invoiceData.listDetailAll)
    }

    /**
     * Builds one line per item, all with the same fixed quantity and the current mode and flow;
     * the lines are returned, not added to the invoice.
     */
    override fun createDetailsFromItems(listItems: List<InventoryItem>, fixQuantity: Double): ArrayList<SAInvoiceDetailWrapper> {
        val result = arrayListOf<SAInvoiceDetailWrapper>()
        for (inventoryItem in listItems) {
            val detail = InvoiceDetailUtils.createInvoiceDetailWrapper(inventoryItem, null, fixQuantity, getSelectionTypeValue(), invoiceData.saInvoice, getSaleFlow())
            result.add(detail)
        }
        return result
    }

    /**
     * Does nothing when the policy is already the default; otherwise applies it only if it fits
     * the invoice's customer, leaving a misfit to the view through
     * validateCustomerApplyPricePolicy.
     */
    override fun applyPolicy(validatePricePolicy: PricePolicy) {
        try {
            if (pricePolicyBL.defaultPricePolicy.pricePolicyID == validatePricePolicy.pricePolicyID) return
            val isPriceModifiable = validateCustomerApplyPricePolicy(validatePricePolicy, invoiceData)
            if (isPriceModifiable) {
                applyPricePolicy(validatePricePolicy, invoiceData)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getInvoice(): SAInvoiceData {
        return invoiceData
    }

    /**
     * Fetches page pageIndex on IO using the search text, category filter, sort, manage type,
     * default price policy, purchase flag and item type, and marks unit counts and promotions
     * before returning. Without color, size or purchase filters one page is enough; with them,
     * loading repeats by recursion until at least 20 matching rows were added or a page comes back
     * empty, e.g. pages adding 8, 7 and 6 matches stop after the third with 21.
     */
    suspend fun loadItems(isLoadMore: Boolean, isInBackground: Boolean) {
        try {
            isLoading = true
            val listItems = withContext(Dispatchers.IO) {
                repository.searchInventoryItems(
                    pageIndex,
                    view?.getSearchText() ?: "",
                    buildCategoryIdFilter(),
                    filterData.sortType,
                    filterData.manageType,
                    pricePolicyBL.defaultPricePolicy,
                    filterData.isFilterPurchase,
                    filterData.filterInventoryItemType
                ).also { markItems(it) }
            }

            hasMoreData = listItems.size >= 20
            pageIndex++
            if (!isLoadMore) {
                // The old rows are cleared only after the fetch, so they stay shown while a fresh
                // first page loads.
                itemWrappers.clear()
            }
            val items = filterAndAddItems(listItems)
            withContext(Dispatchers.Main) {
                // The view's loading state is updated for this page before the filter checks
                // decide whether to fetch another.
                SetLoadingStateTask(this@SaleHomePresenter, isLoadMore)()
            }
            if (filterData.color.isEmpty() && filterData.size.isEmpty() && !filterData.isFilterPurchase) return
            if (listItems.isEmpty()) return
            // with an attribute filter, keep loading pages until 20 matching items were found
            loadedCount += items.size
            if (loadedCount >= 20) {
                loadedCount = 0
                return
            }
            isLoading = true
            loadItems(true, false)
        } catch (e: Exception) {
            // On failure the loading indicator is hidden on Main, then the error is logged.
            withContext(Dispatchers.Main) {
                HideLoadingTask(this@SaleHomePresenter)()
            }
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Marks the rows of a page: how many units each sells in (the row's unit menu shows from two)
     * and whether a promotion running today names the item, its model or its category.
     */
    private fun markItems(items: List<InventoryItemWrapper>) {
        try {
            // Promotion details running today are read once per page, not once per item.
            val promotionDetails = PromotionManager.getPromotionDetailsByDate(Date())
            for (wrapper in items) {
                val item = wrapper.item ?: continue
                item.countUnitConvert = repository.getUnitConverts(item, invoiceData.saInvoice.pricePolicyID).size
                item.isPromotionItem = promotionDetails.any {
                    // ID comparisons ignore case; a detail with a null category ID never matches
                    // by category.
                    it.inventoryItemID.equals(item.inventoryItemID, true) || it.inventoryItemID.equals(item.parentID, true) ||
                        (it.inventoryItemCategoryID != null && it.inventoryItemCategoryID == item.inventoryItemCategoryID)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Line type that new details receive as refDetailType; hideProgress removes the lines of this
     * type.
     */
    private var invoiceMode = ItemType.ITEM

    override fun getFilterData(): HomeFilterData {
        return filterData
    }


    // Looks for an auto promotion that competes with the invoice's current one;
    // the loading state is cleared on the main thread whatever the outcome.
    fun checkConcurrentPromotion() {
        // Runs in its own CoroutineScope rather than the presenter's, so cancelling the
        // presenter's jobs does not stop it.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = autoPromotionBL.applyAutoPromotion(invoiceData)
                // Only a found result sets a note naming both the invoice's current promotion and
                // the competing one; any other result only clears loading in the finally block.
                if (result is AutoPromotionBL.PromotionResult.PromotionResultFound) {
                    val promotion = result.value
                    view?.let { currentView ->
                        withContext(Dispatchers.Main) {
                            try {
                                currentView.setPromotionNote(
                                    ResourceUtils.getFormattedString(
                                        R.string.list_promotion_vc_concurrent_sainvoice,
                                        invoiceData.saInvoice.promotionName ?: "",
                                        promotion.promotionName ?: ""
                                    ),
                                    promotion
                                )
                            } catch (e: Exception) {
                                ExceptionLogger.log(e)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.log(e)
            } finally {
                view?.let { currentView ->
                    withContext(Dispatchers.Main) {
                        try {
                            currentView.hideLoading()
                        } catch (e: Exception) {
                            ExceptionLogger.log(e)
                        }
                    }
                }
            }
        }
    }

    /**
     * On IO, applies each line's own promotion detail, then looks up an invoice-level promotion.
     * If one exists it is set and the change is checked with EmptyInvoiceDetailAction; a conflict
     * hands the data to the view and stops before recalculation. Otherwise, or when no promotion
     * exists, extra weight is recalculated and the view is told the promotion was applied. It runs
     * in its own scope, outside the presenter's.
     */
    fun applyPromotion(data: SAInvoiceData) {
        CoroutineScope(Dispatchers.IO).launch {
            for (item in data.listDetailAll) {
                PromotionManager
                PromotionManager.applyPromotionToDetail(item.promotionDetail, item)
            }

            val promotion = autoPromotionBL.findInvoicePromotion(data.saInvoice)

            if (promotion != null) {
                PromotionManager
                PromotionManager.setPromotionToInvoiceData(promotion, data)

                val result = InvoiceConflictHandler.checkChange(data, null, EmptyInvoiceDetailAction)

                if (result.hasConflict()) {
                    withContext(Dispatchers.Main) {
                        try {
                            view?.handleInvoiceChangeResult(data)
                        } catch (e: Exception) {
                            ExceptionLogger.log(e)
                        }
                    }
                    return@launch
                }
            }

            SAInvoiceBL.getInstance().recalculateExtraWeight(data)

            withContext(Dispatchers.Main) {
                try {
                    view?.showPromotionApplied()
                } catch (e: Exception) {
                    ExceptionLogger.log(e)
                }
            }
        }
    }

    /**
     * Carries the generic type SAInvoiceDetailWrapper for Gson deserialization.
     */
    class TypeTokenInvoiceWrapper : TypeToken<SAInvoiceDetailWrapper>()

    /**
     * Carries the generic type UnitConvert for Gson deserialization.
     */
    class TypeTokenUnitConvert : TypeToken<UnitConvert>()

    /**
     * Orders conversions by the search key of unitName; compareValues places null names before all
     * others.
     */
    class UnitComparator : Comparator<UnitConvert> {
        override fun compare(o1: UnitConvert, o2: UnitConvert): Int {
            return compareValues(
                o1.unitName?.let { StringUtils.toSearchKey(it) },
                o2.unitName?.let { StringUtils.toSearchKey(it) }
            )
        }
    }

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
            // Children and units are read once per wrapper; hasLoadData makes later picks of the
            // same row reuse them.
            if (inventoryItemWrapper.hasLoadData.not()) {
                view?.showLoading()
                // Case 1: item combo: load children
                if (inventoryItemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {
                    inventoryItemWrapper.item?.let {
                        val list = withContext(Dispatchers.IO) {
                            LoadChildItemCoroutine(it)()
                        } as java.util.ArrayList<InventoryItem>

                        inventoryItemWrapper.listChild = list
                    }
                } else {
                    // Case 2: item normal: load children -> load unit conversions
                    inventoryItemWrapper.item?.let {
                        // A null itemApplyType counts as 1 when mapped to a CouponScope.
                        val couponScope =
                            CouponScope.fromValue(pricePolicy.itemApplyType ?: 1)
                        // Load children only when the item has any
                        if (it.childCount > 0) {
                            val listChild = withContext(Dispatchers.IO) {
                                LoadUnitPriceCoroutine(couponScope, inventoryItemWrapper)()
                            }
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
                inventoryItemWrapper.hasLoadData = true
                view?.hideLoading()
            }
            // On load data sucess
            if (inventoryItemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {
                inventoryItemWrapper.item?.let { item ->

                    // Combo has group
                    if (inventoryItemWrapper.listChild.isNotEmpty()) {
                        val cloneList = ArrayList<ItemMap>(
                            InventoryItemBL.getInstance()
                                .groupItemsByComponent(inventoryItemWrapper.listChild)
                        )
                        val overrideList =
                            InventoryItemBL.getInstance().isSingleComponentMap(cloneList)

                        if (overrideList) {
                            item.quantity = 1.0
                            withContext(Dispatchers.Main) {
                                selectItems(item, inventoryItemWrapper.listChild)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                ReloadComboChildrenCoroutine(item, cloneList, this@SaleHomePresenter)()
                            }
                        }
                        // Combo has no group
                    } else {
                        withContext(Dispatchers.Main) {
                            ShowNoChildErrorCoroutine()()
                        }
                    }
                }
            } else {
                // Non-combo: several children open the variant and unit picker, one child is added
                // directly, and none adds the item itself. Each added line starts at quantity 1
                // and goes through updateDetails with the item's management type.
                if (inventoryItemWrapper.listChild.size > 1) {
                    view?.showEmptyList()
                    view?.showItemUnits(
                        inventoryItemWrapper.item,
                        inventoryItemWrapper.listChild,
                        inventoryItemWrapper.listUnitConvert ?: arrayListOf()
                    )
                } else if (inventoryItemWrapper.listChild.size == 1) {
                    val item = inventoryItemWrapper.listChild[0]
                    val details = InvoiceDetailUtils.createInvoiceDetailWrapper(
                        item = item,
                        childItems = null,
                        quantity = 1.0,
                        refDetailType = getSelectionTypeValue(),
                        saInvoice = getInvoice().saInvoice,
                        eSaleFlow = saleFlow,
                    )

                    updateDetails(arrayListOf(details), inventoryItemWrapper.item.getEManageType())
                } else {
                    inventoryItemWrapper.item?.let { item ->
                        val details = InvoiceDetailUtils.createInvoiceDetailWrapper(
                            item = item,
                            childItems = null,
                            quantity = 1.0,
                            refDetailType = getSelectionTypeValue(),
                            saInvoice = getInvoice().saInvoice,
                            eSaleFlow = saleFlow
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
        /**
         * Runs on the caller's dispatcher; both loaders wrap it in Dispatchers.IO.
         */
        suspend operator fun invoke() =
            InventoryItemBL.getInstance().getChildItems(item.inventoryItemID)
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
         * Null item or policy IDs are passed to the repository as empty strings.
         */
        suspend operator fun invoke() = repository.getInventoryItems(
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
        /**
         * Uses the invoice's pricePolicyID, while LoadUnitPriceCoroutine uses the ID of
         * pricePolicy, the holder's default.
         */
        suspend operator fun invoke() = repository
            .getUnitConverts(
                inventoryItemWrapper.item,
                getInvoice().saInvoice.pricePolicyID
            )
    }

    /**
     * Container show error when combo item has empty children
     */
    inner class ShowNoChildErrorCoroutine {
        suspend operator fun invoke() {
            try {
                view?.showToast(
                    AppResourceManager.getInstance().getString(R.string.sale_msg_combo_has_not_child),
                    MessageType.ERROR
                )
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Works like LoadItemDetailsCoroutine but rebuilds lines from an existing order detail:
     * quantity, unit and combo children come from detailWrapper, with quantity falling back to 1.0
     * and the unit left as loaded when the order sets none. With a null detailWrapper a combo is
     * added with no children, since none can match.
     */
    inner class ChildLoader(
        private val itemWrapper: InventoryItemWrapper,
        private val detailWrapper: SAOrderDetailWrapper?,
    ) {
        suspend fun load() {
            if (!itemWrapper.hasLoadData) {
                view?.showLoading()
                if (itemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {
                    itemWrapper.item?.let {
                        itemWrapper.listChild = withContext(Dispatchers.IO) {
                            ArrayList(LoadChildItemCoroutine(it)())
                        }
                    }
                } else {
                    itemWrapper.item?.let { item ->
                        val couponScope = CouponScope.fromValue(
                            pricePolicy.itemApplyType ?: 1
                        )
                        if (item.childCount > 0) {
                            val listChild = withContext(Dispatchers.IO) {
                                LoadUnitPriceCoroutine(couponScope, itemWrapper)()
                            }
                            itemWrapper.listChild = ArrayList(listChild)
                        }
                        val listUnitConvert = withContext(Dispatchers.IO) {
                            LoadItemPriceLevelCoroutine(itemWrapper)()
                        }
                        itemWrapper.listUnitConvert = ArrayList(listUnitConvert)
                    }
                }
                itemWrapper.hasLoadData = true
                view?.hideLoading()
            }
            if (itemWrapper.item?.inventoryItemType == ItemType2.COMBO.value) {
                itemWrapper.item?.let { item ->
                    if (itemWrapper.listChild.isNotEmpty()) {
                        // Only combo children named in the order detail, matched by ID ignoring
                        // case, are kept, each with its ordered quantity and, when set, its
                        // ordered unit.
                        item.quantity = detailWrapper?.orderDetail?.quantity ?: 1.0
                        val listChild = ArrayList<InventoryItem>()
                        for (child in itemWrapper.listChild) {
                            val detailChild =
                                detailWrapper?.listChildInCombo?.find { it.inventoryItemID.equals(child.inventoryItemID, true) }
                            if (detailChild != null) {
                                child.quantity =
                                    NumberFormatter.firstNonNull(detailChild.quantity, 1.0)

                                if (!detailChild.unitID.isNullOrEmpty()) {
                                    child.unitConvert = findUnitConvert(
                                        itemWrapper.listUnitConvert,
                                        detailChild.unitID ?: ""
                                    )
                                }
                                listChild.add(child)
                            }
                        }
                        // load already runs on Main, since addOrderDetail launches it there, so
                        // selectItems is called directly.
                        selectItems(item, listChild)
                    } else {
                        withContext(Dispatchers.Main) {
                            ShowNoChildErrorCoroutine()()
                        }
                    }
                }
            } else {
                if (itemWrapper.listChild.size > 1) {
                    // With isSelectedAllItem every variant is added with the ordered quantity and
                    // unit; otherwise only the variant whose ID matches the ordered item is added,
                    // and nothing happens when none matches.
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
                                InvoiceDetailUtils.createInvoiceDetailWrapper(
                                    item = child,
                                    childItems = null,
                                    quantity = NumberFormatter.firstNonNull(
                                        detailWrapper?.orderDetail?.quantity,
                                        1.0
                                    ),
                                    refDetailType = getSelectionTypeValue(),
                                    saInvoice = invoiceData.saInvoice,
                                    eSaleFlow = saleFlow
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
                                InvoiceDetailUtils.createInvoiceDetailWrapper(
                                    item = child1,
                                    childItems = null,
                                    quantity = NumberFormatter.firstNonNull(
                                        detailWrapper?.orderDetail?.quantity,
                                        1.0
                                    ),
                                    refDetailType = getSelectionTypeValue(),
                                    saInvoice = invoiceData.saInvoice,
                                    eSaleFlow = saleFlow
                                )
                            )
                            updateDetails(iv, itemWrapper.item.getEManageType())
                        }
                    }
                } else if (itemWrapper.listChild.size == 1) {
                    // A single variant is added with the ordered quantity, and with the ordered
                    // unit when one is set.
                    val child: InventoryItem = itemWrapper.listChild[0]
                    if (!detailWrapper?.orderDetail?.unitID.isNullOrEmpty()) {
                        child.unitConvert = findUnitConvert(
                            itemWrapper.listUnitConvert,
                            detailWrapper?.orderDetail?.unitID ?: ""
                        )
                    }
                    val iv = ArrayList<SAInvoiceDetailWrapper>()
                    iv.add(
                        InvoiceDetailUtils.createInvoiceDetailWrapper(
                            item = child,
                            childItems = null,
                            quantity = NumberFormatter.firstNonNull(
                                detailWrapper?.orderDetail?.quantity,
                                1.0
                            ),
                            refDetailType = getSelectionTypeValue(),
                            saInvoice = invoiceData.saInvoice,
                            eSaleFlow = saleFlow
                        )
                    )
                    updateDetails(iv, itemWrapper.item.getEManageType())
                } else {
                    // No variants: the item itself is added with the ordered quantity and unit.
                    itemWrapper.item?.let { item ->
                        if (!detailWrapper?.orderDetail?.unitID.isNullOrEmpty()) {
                            item.unitConvert = findUnitConvert(
                                itemWrapper.listUnitConvert,
                                detailWrapper?.orderDetail?.unitID ?: ""
                            )
                        }
                        val iv = ArrayList<SAInvoiceDetailWrapper>()
                        iv.add(
                            InvoiceDetailUtils.createInvoiceDetailWrapper(
                                item = item,
                                childItems = null,
                                quantity = NumberFormatter.firstNonNull(
                                    detailWrapper?.orderDetail?.quantity,
                                    1.0
                                ),
                                refDetailType = getSelectionTypeValue(),
                                saInvoice = invoiceData.saInvoice,
                                eSaleFlow = saleFlow
                            )
                        )
                        updateDetails(iv, itemWrapper.item.getEManageType())
                    }
                }
            }
        }
    }
}
