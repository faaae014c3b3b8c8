/*
 * Runs the sale home screen. It wires a search toolbar, a paged item list, a price policy picker
 * and a cart bar to a SaleHomePresenter, and turns the presenter's view callbacks into dialogs,
 * popups, toasts and list refreshes. Input goes to the presenter: search text, swipes, scrolling
 * and row taps reach searchItems or addItem. Picker dialogs write the user's choice onto an
 * invoice detail and hand it back through handleSelectItem, selectItems or updateDetails.
 * initViews picks one of two modes: a new sale, or editing an invoice passed as JSON through
 * newInstance, in which case the cart bar returns the invoice through onEditDone. Views come from
 * findViewCached, whose cache lasts until onDestroyView, and the EventBus subscription lasts from
 * onCreate to onDestroy.
 */
package app.sales.inventory

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.navigation.BaseNavigationActivity
import app.base.navigation.NavigationFragment
import h.a.a.a.notice.DialogMode
import app.inventory.adapter.InventoryItemAdapter
import app.inventory.adapter.LoadingAdapter
import app.invoice.amountdetail.SelectInfoComboDialog
import app.invoice.amountdetail.SelectLotDialog
import app.invoice.amountdetail.SelectSerialDialog
import app.invoice.save.TakeBillFragment
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.AttributeFilterData
import vn.com.cyretro.mshopsalephone.entities.HomeFilterData
import vn.com.cyretro.mshopsalephone.entities.model.CategoryModel
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.LotInfo
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.ItemType2
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.enums.PricePolicyMode
import vn.com.cyretro.mshopsalephone.view.main.slidemenu.SlideMenuActionListener
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.invoice.amountdetail.BarcodeScanDialog
import h.a.a.a.notice.ConfirmDialog
import app.resources.AppResourceManager
import app.component.SaleConsultantDetailFragment
import app.attribute.SelectAttributeItemFragment
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.entities.model.getEManageType
import app.util.ResourceUtils
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.AutoPromotionBL
import vn.com.cyretro.mshopsalephone.business.PricePolicyBL
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSStateToggleToolBarView
import vn.com.cyretro.mshopsalephone.entities.FilterInventoryItemTypeEnum
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.event.ForceLogoutEvent
import vn.com.cyretro.mshopsalephone.entities.event.TakeMoneyEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import vn.com.cyretro.mshopsalephone.entities.model.InventoryItem
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.other.InventoryItemWrapper
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.view.main.MainActivity
import vn.com.cyretro.mshopsalephone.view.sale.filter.HomeFilterView
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

/**
 * The sale home screen, the first root screen of MainActivity: a search toolbar over the item list
 * of [SaleHomePresenter] and a cart bar that opens [TakeBillFragment] to review the invoice and
 * take payment. Tapping a row adds the item to the invoice; its action opens the item detail.
 *
 * Made by [newInstance] it edits the lines of an invoice under review instead (the cart review
 * opens it): the cart bar then hands the edited invoice back through [setOnEditDone].
 */
class SaleFragment : NavigationFragment<SaleHomePresenter>(), SaleInvoiceListView {

    /**
     * Maps a view id to the view found for it. findViewCached fills it lazily, and onDestroyView
     * empties it so views of a destroyed layout are not handed out again.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Set by initViews. While it is null, notifyItems has nothing to refresh.
     */
    private var itemAdapter: MultiTypeAdapter? = null

    /**
     * Only the edit branch of initViews reads this. Messages set after that point are not shown by
     * themselves.
     */
    private var warningMessages: List<String> = emptyList()

    /**
     * When set, the cart bar returns the edited invoice here instead of opening TakeBillFragment,
     * and onEvent ignores TakeMoneyEvent.
     */
    private var onEditDone: ((SAInvoiceData, PricePolicyBL) -> Unit)? = null

    /** Warnings about the invoice under edit, shown when the screen opens. */
    fun setWarningMessages(messages: List<String>) {
        // Stored as given. initViews joins the messages with newlines into one dialog.
        warningMessages = messages
    }

    fun setOnEditDone(callback: (SAInvoiceData, PricePolicyBL) -> Unit) {
        // Stays set for the fragment's lifetime. Nothing in this class clears it.
        onEditDone = callback
    }

    override fun getLayoutResId(): Int = R.layout.fragment_sale

    /**
     * Each presenter gets its own new repository instance.
     */
    override fun createPresenter(): SaleHomePresenter =
        SaleHomePresenter(this, InventoryItemRepositoryImpl())

    /**
     * Looks views up by id once and keeps them until the view is destroyed. Misses are retried.
     */
    fun findViewCached(resourceId: Int): View? {
        // The map is created on first use. onDestroyView later empties it but keeps the same map.
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        // The !! cannot fail here, because the map was created just above if it was missing.
        var cachedView = viewCache!![resourceId]
        if (cachedView == null) {
            // If the fragment has no view yet, or no longer has one, this returns null and caches
            // nothing, so a later call can still find the view.
            val rootView = this.view ?: return null
            cachedView = rootView.findViewById(resourceId)
            // A failed lookup stores null. Because the check above treats null as a miss, that id
            // is searched again on the next call rather than stuck as missing.
            viewCache!![resourceId] = cachedView
        }
        return cachedView
    }

    /**
     * All listeners are set inside one try block. A failed cast, such as a toolbar that is not an
     * MSStateToggleToolBarView, logs the error and leaves every listener after it unset.
     */
    override fun initListeners() {
        try {
            val toolbar = findViewCached(ViewIds.toolbar) as MSStateToggleToolBarView
            // Opens the slide menu only when the host activity implements SlideMenuActionListener.
            // With any other activity the tap does nothing.
            toolbar.setLeftIconClickListener {
                (activity as? SlideMenuActionListener)?.onAction()
            }
            // The filter icon loads the filter choices, then showFilterDialog opens the panel.
            toolbar.setRightIconClickListener {
                // The handler shown here only asks the presenter to hide the keyboard.
                presenter?.hideKeyboard()
            }
            // Uses a safe call, so a layout without the price policy label simply gets no click
            // handler.
            findViewCached(ViewIds.tvPricePolicy)?.setOnClickListener { showPricePolicyPicker(it) }
            (findViewCached(ViewIds.etSearch) as MSEditText).addTextWatcher(object : TextWatcher {
                // Only afterTextChanged does work; the other two callbacks are required by
                // TextWatcher and are left empty.
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Every change of the search text reloads the list from its first page.
                    presenter?.searchItems(false, false)
                }
            })
            (findViewCached(ViewIds.srfItem) as SwipeRefreshLayout).setOnRefreshListener {
                // Across the three callers, the first flag of searchItems is true only for the
                // scroll-triggered next page, and the second flag is true for swipe and scroll but
                // false for a text change.
                presenter?.searchItems(false, true)
            }
            findViewCached(ViewIds.llBottom)?.setOnClickListener {
                // The cart bar is the only way into the cart review, or the way back out in edit
                // mode.
                showTakeBill()
            }
        } catch (e: Exception) {
            // Errors are logged and swallowed, so a broken layout leaves the screen without
            // handlers rather than crashing it.
            ExceptionLogger.logException(e)
        }
    }

    override fun initViews() {
        try {
            // Without a presenter nothing is built, and itemAdapter stays null.
            val currentPresenter = presenter ?: return
            // The adapter takes the presenter's item selector, which is what it uses to choose a
            // row type.
            val adapter = MultiTypeAdapter(currentPresenter.getItemSelector())
            // The lambdas, in order: read the current filter type at bind time, add a tapped row
            // to the invoice, open the item detail, and open the row's menu at the given anchor.
            adapter.register(InventoryItemWrapper::class.java, InventoryItemAdapter(
                { currentPresenter.filterData.filterInventoryItemType },
                { wrapper -> currentPresenter.addItem(wrapper) },
                InventoryItemSelectAction(),
                { wrapper, anchor -> currentPresenter.showItemMenu(wrapper, anchor) }
            ))
            // Rows whose class is LoadingAdapter are drawn by a LoadingAdapter instance.
            adapter.register(LoadingAdapter::class.java, LoadingAdapter())
            itemAdapter = adapter
            val rcvItems = findViewCached(ViewIds.rcvItems) as RecyclerView
            // The layout manager is kept in a local so the scroll listener below can ask it for
            // the last visible position.
            val layoutManager = LinearLayoutManager(context)
            rcvItems.layoutManager = layoutManager
            rcvItems.adapter = adapter
            rcvItems.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The next page is asked for once the last row shows; the presenter ignores
                    // the request after the last page.
                    if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                        // dy > 0 skips upward scrolls and layout passes, where dy is 0. For
                        // example, with 20 rows the request runs on a downward scroll whenever
                        // position 19 (itemCount − 1) is visible.
                        currentPresenter.searchItems(true, true)
                    }
                }
            })
            val args = arguments
            // The presence of KEY_INVOICE_DATA alone selects edit mode; the other keys are
            // optional.
            if (args != null && args.containsKey(KEY_INVOICE_DATA)) {
                // An invoice under edit: its data, flow, promotions and price policies come from
                // the arguments.
                val gson = GsonHelper.getInstance()
                // The JSON was written by newInstance with the same Gson instance; the type token
                // gives Gson the SAInvoiceData type.
                currentPresenter.setInvoice(
                    gson.fromJson(args.getString(KEY_INVOICE_DATA), InvoiceDataTypeToken().type)
                )
                // Reverses the flow.value that newInstance stored as an Int.
                currentPresenter.changeSaleFlow(ESaleFlow.fromValue(args.getInt(KEY_FLOW)))
                // A missing optional key leaves the presenter's current business object untouched.
                args.getString(KEY_AUTO_PROMOTION)?.let {
                    currentPresenter.setAutoPromotionBL(gson.fromJson(it, AutoPromotionBLTypeToken().type))
                }
                args.getString(KEY_PRICE_POLICY_BL)?.let {
                    currentPresenter.setPricePolicyBL(gson.fromJson(it, PricePolicyBLTypeToken().type))
                }
                // The first search runs only after the invoice, flow and business objects are in
                // place.
                currentPresenter.searchItems(false, false)
                if (warningMessages.isNotEmpty()) {
                    showMessageDialog(warningMessages.joinToString("\n"))
                }
            } else {
                // A new sale (an order for a regular user): fresh numbered invoice, filters and
                // price policies, then the first page of items.
                currentPresenter.changeSaleFlow(if (RolePermissions.isRegularUser()) ESaleFlow.ORDER else ESaleFlow.SALE)
                // A new PricePolicyBL is handed over. startNewSale and TakeBillFragment's saved
                // callback make the same call.
                currentPresenter.updatePricePolicyBL(PricePolicyBL())
            }
            // Runs for both branches, so the cart bar starts with the invoice's line count.
            updateCartBar()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the next view hierarchy starts with an empty cache.
        viewCache?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the whole fragment lifetime, not just the view's. Events that arrive
        // while the view is destroyed reach handlers whose findViewCached calls then return null.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, the reverse of the order used in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * A sale, an order or a draft started from this sale home was paid, saved or sent: the screens
     * over it close and, unless a draft was finished, a new invoice starts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TakeMoneyEvent) {
        try {
            // An event without a flow is ignored.
            val flow = event.flow ?: return
            // Both checks mark edit mode. The arguments survive fragment recreation, while the
            // callback field does not.
            if (onEditDone != null || arguments?.containsKey(KEY_INVOICE_DATA) == true) return
            // Only SALE, ORDER and draft-processing flows close the screens above this one.
            if (flow != ESaleFlow.SALE && flow != ESaleFlow.ORDER && !flow.isProcessDraftFlow()) return
            (activity as? BaseNavigationActivity<*>)?.popRootImmediate()
            // For a draft-processing flow the screens close but the current invoice stays; for
            // SALE or ORDER, startNewSale runs.
            if (!flow.isProcessDraftFlow()) startNewSale()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Starts a new invoice with its own number, in the flow of this sale home. */
    private fun startNewSale() {
        presenter?.updatePricePolicyBL(PricePolicyBL())
        // The cart bar is read again after the presenter has taken the new PricePolicyBL.
        updateCartBar()
    }

    /**
     * Opens the cart review. Saving there starts a new sale; going back brings its changes here.
     */
    private fun showTakeBill() {
        try {
            val currentPresenter = presenter ?: return
            val editDone = onEditDone
            if (editDone != null) {
                // This screen is popped first, and only then does the receiver get the invoice and
                // the PricePolicyBL from this presenter.
                navigator?.pop()
                editDone(currentPresenter.getInvoice(), currentPresenter.getPricePolicyBL())
                return
            }
            // An invoice with no lines shows a warning toast and opens nothing.
            if (currentPresenter.getDetailList().isEmpty()) {
                showToast(ResourceUtils.getString(R.string.sale_label_not_chose_item), MessageType.WARNING)
                return
            }
            // refreshView is called before the invoice, flow and business objects are read for
            // TakeBillFragment.
            currentPresenter.refreshView()
            val takeBillFragment = TakeBillFragment.create(
                currentPresenter.getInvoice(),
                currentPresenter.getSaleFlow(),
                currentPresenter.getAutoPromotionBL(),
                currentPresenter.getPricePolicyBL()
            )
            // Does the same as startNewSale but reads the presenter again when the callback fires.
            takeBillFragment.setOnInvoiceSaved {
                presenter?.updatePricePolicyBL(PricePolicyBL())
                updateCartBar()
            }
            takeBillFragment.setOnClose { startNewSale() }
            // The invoice is always replaced. A null promotion or policy object keeps the
            // presenter's current one.
            takeBillFragment.setOnPaymentConfirmed { autoPromotion, invoiceData, pricePolicyBL ->
                presenter?.setInvoice(invoiceData)
                autoPromotion?.let { presenter?.setAutoPromotionBL(it) }
                pricePolicyBL?.let { presenter?.setPricePolicyBL(it) }
                updateCartBar()
            }
            // With no navigator, the fragment is built with its callbacks but never shown.
            navigator?.pushFragment(takeBillFragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows how many lines the invoice holds on the cart bar.
     */
    private fun updateCartBar() {
        try {
            // The count is the number of detail lines, not the sum of their quantities. No
            // presenter gives 0, and three lines show "3".
            val count = presenter?.getDetailList()?.size ?: 0
            (findViewCached(ViewIds.tvTotalQuantity) as? TextView)?.text = count.toString()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun notifyItems() {
        try {
            // Rebinds every row, which also picks up price or filter changes the adapter reads at
            // bind time.
            itemAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getSearchText(): String {
        // Returns an empty string when the field is missing or is not an MSEditText.
        return (findViewCached(ViewIds.etSearch) as? MSEditText)?.getText() ?: ""
    }

    /**
     * Called once an item went onto the invoice: the search field gives its focus back.
     */
    override fun openFilter() {
        // Only hides the keyboard.
        hideKeyboard()
    }

    /**
     * Opens the combo dialog with the arguments the presenter prepared (page number, children
     * already chosen, item map and the combo item); the children chosen go onto the invoice.
     */
    override fun restoreState(data: Bundle) {
        try {
            // The combo item must be under "KEY_ITEM_COMBO"; without it no dialog opens.
            val combo = data.getParcelable<InventoryItem>("KEY_ITEM_COMBO") ?: return
            val dialog = SelectInfoComboDialog()
            // The whole bundle becomes the dialog's arguments, so the other keys the presenter
            // prepared reach the dialog unchanged.
            dialog.arguments = data
            dialog.setSelectCallback { children ->
                try {
                    dialog.dismiss()
                    // The dialog is dismissed first, and the chosen children are copied into an
                    // ArrayList before the combo and its children go to the presenter.
                    presenter?.selectItems(combo, ArrayList(children))
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            // Cancelling only dismisses the dialog; the invoice stays as it was.
            dialog.setCancelCallback { dialog.dismiss() }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun refreshList() {
        notifyItems()
        updateCartBar()
    }

    /**
     * Starts the swipe spinner. setRefreshing stops it.
     */
    override fun showProgress() {
        (findViewCached(ViewIds.srfItem) as? SwipeRefreshLayout)?.isRefreshing = true
    }

    override fun setRefreshing(isNewList: Boolean) {
        try {
            (findViewCached(ViewIds.srfItem) as? SwipeRefreshLayout)?.isRefreshing = false
            // The load is over: the loading dialog shown for it goes too.
            hideLoading()
            notifyItems()
            // When isNewList is true the list jumps to its first row; otherwise the scroll
            // position is kept.
            if (isNewList) {
                (findViewCached(ViewIds.rcvItems) as? RecyclerView)?.scrollToPosition(0)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setLotInfos(invoiceDetailWrapper: SAInvoiceDetailWrapper, lotInfos: List<LotInfo>) {
        try {
            val dialog = SelectLotDialog()
            // The dialog gets the detail being added and the lots it may choose from.
            dialog.invoiceDetailWrapper = invoiceDetailWrapper
            dialog.listLotInfo = lotInfos
            dialog.setSelectCallback { lotInfo ->
                try {
                    // The chosen lot is copied onto the detail before it goes onto the invoice.
                    invoiceDetailWrapper.invoiceDetail?.lotID = lotInfo.lotID
                    // With a null invoiceDetail, these copies are skipped but the wrapper is still
                    // marked and handled.
                    invoiceDetailWrapper.invoiceDetail?.lotNo = lotInfo.lotNo
                    invoiceDetailWrapper.invoiceDetail?.lotDetailID = lotInfo.lotDetailID
                    invoiceDetailWrapper.invoiceDetail?.expiryDate = lotInfo.expiryDate
                    // The wrapper is marked as having a lot before the presenter handles it again.
                    invoiceDetailWrapper.canSelectLot = true
                    presenter?.handleSelectItem(invoiceDetailWrapper)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setSerialInfos(invoiceDetailWrapper: SAInvoiceDetailWrapper, serialInfos: List<SerialInfo>) {
        try {
            val dialog = SelectSerialDialog()
            dialog.invoiceDetailWrapper = invoiceDetailWrapper
            dialog.listSerialInfo = serialInfos
            dialog.listUnitConvert = emptyList()
            // The invoice keeps serials as one comma-separated string. Empty pieces are dropped:
            // "A,,B" gives [A, B], and null gives an empty list.
            dialog.listSerialOnInvoice = invoiceDetailWrapper.invoiceDetail?.serials
                ?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
            dialog.selectCallback = { selected ->
                try {
                    invoiceDetailWrapper.invoiceDetail?.serials =
                        selected.joinToString(",", transform = SerialNoSelector)
                    // Marked as having serials before the presenter handles the detail again.
                    invoiceDetailWrapper.canSelectSerial = true
                    presenter?.handleSelectItem(invoiceDetailWrapper)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The policy is limited to some customer groups and the invoice has no customer yet.
     */
    override fun updatePricePolicy(pricePolicy: PricePolicy, invoice: SAInvoiceData) {
        // The text comes from a string resource; nothing is applied.
        showMessageDialog(ResourceUtils.getString(R.string.msg_warning_cashier_can_not_apply_price_policy))
    }

    override fun hideFilter() {
        // Only refreshes the cart bar.
        updateCartBar()
    }

    override fun setPricePolicy(pricePolicy: PricePolicy) {
        (findViewCached(ViewIds.tvPricePolicy) as? TextView)?.text =
            pricePolicy.pricePolicyName ?: ResourceUtils.getString(R.string.price_policy_no_select)
        // Rows are rebound so they reflect the new policy.
        notifyItems()
    }

    /**
     * The price policies in a popup under [anchor]; the one chosen prices the list and the invoice.
     */
    private fun showPricePolicyPicker(anchor: View) {
        try {
            val currentPresenter = presenter ?: return
            // The list is reloaded only when empty, and it is read again after the reload for the
            // popup.
            if (currentPresenter.getPricePolicies().isEmpty()) {
                currentPresenter.pricePolicyBL.reloadPricePolicies()
            }
            val popup = SpinnerPopup(requireContext(), anchor, currentPresenter.getPricePolicies())
            // The callback holds the popup so it can dismiss it after a choice.
            popup.registerBinder(PricePolicy::class.java, SpinnerAdapter(callback = PricePolicyCallback(popup, this)))
            popup.show()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Lines whose price changed under the new policy: the invoice takes them as they are.
     */
    override fun showDetailsWithPolicy(details: List<SAInvoiceDetailWrapper>, pricePolicy: PricePolicy, invoice: SAInvoiceData) {
        // The invoice goes back to the presenter's showInvoiceDetail, and the cart bar is
        // refreshed.
        presenter?.showInvoiceDetail(invoice)
        updateCartBar()
    }

    override fun setInvoice(invoice: SAInvoiceData) {
        // Forwards to the presenter, so the invoice ends up where the presenter keeps it.
        presenter?.setInvoice(invoice)
        updateCartBar()
    }

    /**
     * The customer of the invoice is outside the groups the policy is limited to.
     */
    override fun validatePricePolicy(pricePolicy: PricePolicy, invoice: SAInvoiceData, mode: PricePolicyMode?) {
        // Uses a different string resource from the one in updatePricePolicy.
        showMessageDialog(ResourceUtils.getString(R.string.warning_cashier_can_not_apply_price_policy))
    }

    /**
     * The units of a row: choosing one opens the item detail in that unit.
     */
    override fun showUnitConvertMenu(menuUnitConvert: ArrayList<UnitConvert>, anchorView: View?, wrapper: InventoryItemWrapper) {
        try {
            // With no anchor view, no popup opens.
            val anchor = anchorView ?: return
            // Declared before the callback so onItemClick can dismiss it; it is assigned before
            // show, so it is set by the time a click arrives.
            var popup: SpinnerPopup? = null
            val callback = object : SpinnerAdapter.ItemCallback<UnitConvert> {
                override fun getLabel(item: UnitConvert): String = item.unitName ?: ""

                override fun onItemClick(item: UnitConvert) {
                    popup?.dismiss()
                    // The chosen unit is written onto the item before the detail opens, so the
                    // detail shows that unit.
                    wrapper.item?.unitConvert = item
                    InventoryItemSelectAction().invoke(wrapper)
                }

                override fun isSelected(item: UnitConvert): Boolean =
                    item.unitID == wrapper.item?.unitConvert?.unitID
            }
            popup = SpinnerPopup(requireContext(), anchor, menuUnitConvert)
                .registerBinder(UnitConvert::class.java, SpinnerAdapter(callback = callback))
            popup.show()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens the filter panel over the list ([attrs] are the sizes, [attrCheckLists] the colours);
     * its Confirm applies the filter and reloads the list.
     */
    override fun showFilterDialog(filter: HomeFilterData, attrs: ArrayList<AttributeFilterData>, attrCheckLists: ArrayList<AttributeFilterData>, categoryModels: ArrayList<CategoryModel>) {
        try {
            // The filter panel is a view in this layout, not a dialog, and the call fails if the
            // id holds another view type.
            val filterView = findViewCached(ViewIds.containerFilter) as HomeFilterView
            // setFilterData takes attrCheckLists before attrs, the reverse of this method's
            // parameter order.
            filterView.setFilterData(filter, attrCheckLists, attrs, categoryModels)
            filterView.onDone = { data ->
                filterView.visibility = View.GONE
                presenter?.showFilter(data)
                presenter?.searchItems(false, false)
            }
            // Bound with the new data before it becomes visible.
            filterView.bind()
            filterView.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setPromotionNote(note: String, promotion: Promotion?) {
        // The note is shown as a plain toast.
        showToast(note)
    }

    override fun clearPromotions() {
        // Only refreshes the cart bar.
        updateCartBar()
    }

    /**
     * A change of customer conflicts with the promotions on the invoice: the change is confirmed
     * and made again with the promotions reset.
     */
    override fun applyPromotions(promotions: List<Promotion>?, customer: Customer?, pricePolicy: PricePolicy?) {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Normal)
            dialog.setMessage(ResourceUtils.getString(R.string.sale_message_reselect_promotion_when_data_change))
            // The first callback only closes the dialog. The second closes it and repeats
            // updateCustomer with the same customer and policy, passing true.
            dialog.setCallbacks(DismissDialogAllowingStateLossAction, { confirmDialog ->
                confirmDialog.dismissAllowingStateLoss()
                presenter?.updateCustomer(customer, pricePolicy, true)
            })
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun clearSelectionList() {
        // Only rebinds the rows.
        notifyItems()
    }

    /**
     * The invoice changed: the cart bar shows its new line count.
     */
    override fun showError() {
        // Only refreshes the cart bar.
        updateCartBar()
    }

    /**
     * An item with several variants: the variant picker lets the user choose colour, size, unit
     * and quantity; the variants chosen go onto the invoice.
     */
    override fun showItemUnits(selected: InventoryItem?, items: ArrayList<InventoryItem>, units: ArrayList<UnitConvert>) {
        try {
            val dialog = SelectAttributeItemFragment()
            // The picker reads the selected item, all variants and the units under these keys.
            dialog.arguments = Bundle().apply {
                putParcelable("ITEM", selected)
                putParcelableArrayList("LIST_ITEM", items)
                putParcelableArrayList("KEY_LIST_UNIT", units)
            }
            // The chosen variants and quantity become invoice details, added with the manage type
            // of the item that was tapped.
            dialog.onConfirm = { chosen, quantity ->
                presenter?.let { it.updateDetails(it.createDetailsFromItems(chosen, quantity), selected.getEManageType()) }
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showEmptyList() {
        // Only hides the loading dialog.
        hideLoading()
    }

    override fun setDetailNote(detail: SAInvoiceDetailWrapper, note: String) {
        // The note is shown as a warning toast.
        showToast(note, MessageType.WARNING)
    }

    override fun reloadData(isRefreshProduct: Boolean) {
        if (isRefreshProduct) {
            // The list reloads from its first page only when isRefreshProduct is true; the cart
            // bar refreshes either way.
            presenter?.searchItems(false, false)
        }
        updateCartBar()
    }

    override fun handleInvoiceChangeResult(invoice: SAInvoiceData) {
        // Shows the same message as the confirm dialog in applyPromotions, as a toast.
        showToast(ResourceUtils.getString(R.string.sale_message_reselect_promotion_when_data_change), MessageType.WARNING)
        updateCartBar()
    }

    override fun showPromotionApplied() {
        updateCartBar()
    }

    /**
     * Opens the item detail. The adapter gets one instance, and showUnitConvertMenu makes a new
     * one after setting the unit.
     */
    internal inner class InventoryItemSelectAction : (InventoryItemWrapper?) -> Unit {
        override fun invoke(inventoryItemWrapper: InventoryItemWrapper?) {
            showItemDetail(inventoryItemWrapper)
        }

        private fun showItemDetail(inventoryItemWrapper: InventoryItemWrapper?) {
            // A null wrapper or item shows an error toast instead.
            if (inventoryItemWrapper?.item != null) {
                // A null item type falls back to INVENTORY_ITEM, a null name to "". The last flag is
                // true only when the current filter groups items by MODEL.
                val fragment = SaleConsultantDetailFragment.newInstance(
                    inventoryItemWrapper.item?.inventoryItemType ?: ItemType2.INVENTORY_ITEM.value,
                    null,
                    inventoryItemWrapper.item?.inventoryItemName ?: "",
                    inventoryItemWrapper.item ?: InventoryItem(),
                    presenter?.filterData?.filterInventoryItemType == FilterInventoryItemTypeEnum.MODEL
                )
                // The order detail built on the detail screen goes back to the presenter with the
                // row it came from.
                fragment.setOnOrderDetailResult { orderDetail ->
                    presenter?.addOrderDetail(inventoryItemWrapper, orderDetail)
                }
                // The detail screen's right action opens a barcode scanner.
                fragment.setOnRightClick {
                    try {
                        val dialog = BarcodeScanDialog()
                        // The scanned code is written into the toolbar's text field, the cursor
                        // moves to its end, and the scanner closes.
                        dialog.onBarcodeScanned = { barcode ->
                            val toolbar =
                                findViewCached(ViewIds.toolbar) as MSStateToggleToolBarView
                            toolbar.findViewById<EditText>(ViewIds.edContent)
                                .setText(barcode)
                            val eContent = ((findViewCached(
                                ViewIds.toolbar
                            ) as MSStateToggleToolBarView).findViewById<EditText>(ViewIds.edContent))
                            eContent.setSelection(eContent.text.length)
                            dialog.dismissAllowingStateLoss()
                        }
                        // Shown on this fragment's child manager, so the dialog belongs to this
                        // screen rather than to the detail screen.
                        dialog.show(childFragmentManager, null)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                // The second right action focuses the toolbar's text field and opens the keyboard,
                // but only while the fragment has a context.
                fragment.setOnRightSecondClick {
                    try {
                        ((findViewCached(ViewIds.toolbar) as MSStateToggleToolBarView).findViewById<EditText>(
                            ViewIds.edContent
                        )).requestFocus()
                        context?.let {
                            KeyboardUtils.showKeyboard(
                                it, (findViewCached(
                                    ViewIds.toolbar
                                ) as MSStateToggleToolBarView).findViewById<EditText>(ViewIds.edContent)
                            )
                        }
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
                // With no navigator the detail fragment is built but never shown.
                if (navigator != null) {
                    navigator?.pushFragment(fragment)
                }
            } else {
                // Reached for a null wrapper or a null item.
                showToast(
                    AppResourceManager.getInstance()
                        .getString(R.string.common_msg_error), MessageType.ERROR
                )
            }
        }
    }

    /**
     * As a Runnable it can be posted to a handler or view. Its run method casts the cached search
     * view, so it throws if that view is missing or is not an MSEditText.
     */
    internal class ShowSearchKeyboardTask(
        private val activity: FragmentActivity,
        private val fragment: SaleFragment
    ) : Runnable {
        override fun run() {
            KeyboardUtils.showKeyboard(
                activity,
                (fragment.findViewCached(ViewIds.etSearch) as MSEditText).getEditText()
            )
        }
    }

    /**
     * The labels, the selected mark and the click behaviour of the price policy popup.
     */
    class PricePolicyCallback(
        private val spinnerPopup: SpinnerPopup,
        private val fragment: SaleFragment
    ) : SpinnerAdapter.ItemCallback<PricePolicy> {

        override fun getLabel(item: PricePolicy): String {
            return item.pricePolicyName
                ?: ResourceUtils.getString(R.string.price_policy_no_select)
        }

        override fun onItemClick(item: PricePolicy) {
            // The policy is applied before the popup closes.
            fragment.presenter?.applyPolicy(item)
            spinnerPopup.dismiss()
        }

        override fun isSelected(item: PricePolicy): Boolean {
            // With no presenter, this compares with null, so only a policy whose ID is null shows
            // as selected.
            return item.pricePolicyID == fragment.presenter?.pricePolicy?.pricePolicyID
        }
    }

    internal object DismissDialogAction : (ConfirmDialog) -> Unit {
        override fun invoke(dialog: ConfirmDialog) {
            // Plain dismiss, the same as CloseDialogAction.
            dialog.dismiss()
        }
    }

    internal object CloseDialogAction : (ConfirmDialog) -> Unit {
        override fun invoke(dialog: ConfirmDialog) {
            // Plain dismiss, the same as DismissDialogAction.
            dialog.dismiss()
        }
    }

    internal object DismissDialogAllowingStateLossAction : (ConfirmDialog) -> Unit {
        override fun invoke(dialog: ConfirmDialog) {
            // Dismisses even after the fragment state is saved, where a plain dismiss would throw.
            dialog.dismissAllowingStateLoss()
        }
    }

    internal object ForceLogoutAction : (ConfirmDialog) -> Unit {
        override fun invoke(dialog: ConfirmDialog) {
            try {
                // The dialog closes first. The logout event is passed on only when the dialog's
                // activity is a MainActivity.
                dialog.dismiss()
                (dialog.activity as? MainActivity)?.onEvent(ForceLogoutEvent())
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    internal object NoDataMessageProvider : () -> String {
        override fun invoke(): String {
            // Read each time it is invoked, from the app resource manager.
            return AppResourceManager.getInstance().getString(R.string.common_msg_no_data)
        }
    }

    internal object SerialNoSelector : (SerialInfo) -> String {
        override fun invoke(info: SerialInfo): String {
            // A null serial number maps to an empty string.
            return info.serialNo ?: ""
        }
    }

    internal object SaveCheckedStateListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Saves the checked state in the app cache singleton as the ordered-in-stock setting.
            MISACache.getInstance().setInventoryItemOrderedInStock(isChecked)
        }
    }

    companion object {
        /**
         * These keys are shared by newInstance and initViews; renaming one side breaks edit mode.
         */
        private const val KEY_FLOW = "KEY_FLOW"
        private const val KEY_INVOICE_DATA = "KEY_INVOICE_DATA"
        private const val KEY_AUTO_PROMOTION = "KEY_AUTO_PROMOTION"
        private const val KEY_PRICE_POLICY_BL = "KEY_PRICE_POLICY_BL"

        /**
         * The screen editing [invoiceData] in [flow]; the objects travel as JSON in the arguments.
         */
        fun newInstance(
            flow: ESaleFlow,
            invoiceData: SAInvoiceData,
            autoPromotion: AutoPromotionBL?,
            pricePolicyBL: PricePolicyBL?
        ): SaleFragment {
            // The shared Gson instance writes the JSON here, and initViews reads it back.
            val gson = GsonHelper.getInstance()
            val args = Bundle()
            // The flow is stored as its Int value; ESaleFlow.fromValue reverses it.
            args.putInt(KEY_FLOW, flow.value)
            args.putString(KEY_INVOICE_DATA, gson.toJson(invoiceData))
            // A null business object leaves its key out, and initViews then skips it.
            autoPromotion?.let { args.putString(KEY_AUTO_PROMOTION, gson.toJson(it)) }
            pricePolicyBL?.let { args.putString(KEY_PRICE_POLICY_BL, gson.toJson(it)) }
            val fragment = SaleFragment()
            // Setting arguments is what later sends initViews into edit mode.
            fragment.arguments = args
            return fragment
        }
    }

    // Gson type tokens for (de)serializing invoice data and sale business objects
    class InvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>()

    /**
     * Anonymous-free TypeToken subclasses capture their generic type, which Gson needs for
     * fromJson.
     */
    class PricePolicyBLTypeToken internal constructor() : TypeToken<PricePolicyBL>()

    /**
     * It has the same type argument as InvoiceDataTypeToken; TypeToken equality compares the
     * captured type, so these tokens are equal.
     */
    class SecondInvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>()

    /**
     * Same captured type as PricePolicyBLTypeToken.
     */
    class SecondPricePolicyBLTypeToken internal constructor() : TypeToken<PricePolicyBL>()

    /**
     * Same captured type as InvoiceDataTypeToken.
     */
    class ThirdInvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>()

    /**
     * initViews uses this token to read the optional promotion JSON.
     */
    class AutoPromotionBLTypeToken internal constructor() : TypeToken<AutoPromotionBL>()

    /**
     * Same captured type as PricePolicyBLTypeToken.
     */
    class ThirdPricePolicyBLTypeToken internal constructor() : TypeToken<PricePolicyBL>()

    /**
     * Same captured type as InvoiceDataTypeToken.
     */
    class FourthInvoiceDataTypeToken internal constructor() : TypeToken<SAInvoiceData>()

    /**
     * Same captured type as PricePolicyBLTypeToken.
     */
    class FourthPricePolicyBLTypeToken internal constructor() : TypeToken<PricePolicyBL>()
}
