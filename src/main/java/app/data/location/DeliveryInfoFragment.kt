/*
 * Hosts a three-page delivery editor (receiver, shipping, package) in a ViewPager and routes reads
 * and writes of the edited invoice through the presenter made by createPresenter. initViews must
 * run readArguments first, because the opening page, the toolbar's right icon and the done-button
 * label all depend on the flows and save-book flag it stores. The child pages call back through
 * the DeliveryInfoHost members, which mostly forward to the presenter and fall back to empty
 * defaults when it is null. Saving validates every Validatable page, checks the COD amount, then
 * hands the invoice data to the onSaved listener.
 */
package app.data.location

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.navigation.NavigationFragment
import app.cashdrawer.sync.OpenShiftFragment
import app.core.ViewIds
import app.delivery.packageinfo.PackageInfoFragment
import app.delivery.receiver.ReceiverInfoFragment
import app.login.dialog.ManagerLoginDialog
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.util.setSafeClickListener as doOnThrottleClicks
import app.vendor.fee.ShipInfoFragment
import com.google.gson.reflect.TypeToken
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.togglebutton.MultiStateToggleButton
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.EcomMapping
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.entities.other.DeliveryDepositInfoOld
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift
import vn.com.cyretro.mshopsalephone.enums.EDeliveryFlow
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils

class DeliveryInfoFragment : NavigationFragment<DeliveryInfoScreen>(),
    DeliveryInfoHost, DeliveryInfoView {
    /**
     * Child pages in tab order: receiver, shipping, package; each one's index here is the
     * ViewPager position used by showTab, reloadCurrentPage and resetCurrentPage.
     */
    private val pages = mutableListOf<Fragment>()
    /**
     * Set from the IS_SAVE_DELIVERY_BOOK argument; when true the done button reads as save
     * whatever the flow is.
     */
    private var isSaveBook = false
    /**
     * Receives the edited invoice data; it is held only in memory, not in the arguments, so a
     * fragment the system recreates from its arguments alone has no listener and the invoke calls
     * do nothing.
     */
    private var onSaved: ((SAInvoiceData) -> Unit)? =
        null
    private var isShippingFeeChecked = false
    private var shippingFeeResult: VendorConnectedService? = null

    override fun createPresenter(): DeliveryInfoScreen =
        DeliveryInfoPresenter(this, LocationRepository())

    override fun getLayoutResId(): Int = R.layout.fragment_delivery_info

    private fun readArguments() {
        // With no arguments nothing is bound and isSaveBook stays false.
        arguments?.let {
            isSaveBook = it.getBoolean("IS_SAVE_DELIVERY_BOOK")
            // Without a presenter there is nothing to bind to, so the screen pops itself and skips
            // the rest.
            val p = presenter ?: run {
                navigator?.pop()
                return
            }
            // Each argument falls back to a default when missing or of another type: an empty
            // invoice, the SALE flow and the NORMAL delivery flow; the deposit alone may stay
            // null.
            val invoice = (it.getParcelable<Parcelable>("SA_INVOICE_DATA") as? SAInvoiceData) ?: SAInvoiceData()
            val saleFlow = (it.getParcelable<Parcelable>("SALE_FLOW") as? ESaleFlow) ?: ESaleFlow.SALE
            val deliveryFlow = (it.getParcelable<Parcelable>("DELIVERY_FLOW") as? EDeliveryFlow)
                ?: EDeliveryFlow.NORMAL
            p.bindInvoiceData(
                invoice,
                it.getParcelable<Parcelable>("DEPOSIT_RECEIPT_OLD") as? DeliveryDepositInfoOld,
                saleFlow,
                deliveryFlow
            )
        }
    }

    override fun initViews() {
        // Order matters: setupPager picks the opening page from the delivery flow, and
        // clearSelection reads isSaveBook and the flow, all of which readArguments stores first.
        readArguments()
        setupPager()
        setupToolbar()
        clearSelection()
    }

    private fun setupToolbar() {
        try {
            // Left icon acts as back, with the leave confirmation in handleBack; right icon saves,
            // and clearSelection hides it in the complete-delivery-invoice flow.
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)?.setLeftIconClickListener {
                handleBack()
            }
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)?.setRightIconClickListener {
                confirmSave()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
    }

    /**
     * Falls back to a fresh SAInvoice when there is no presenter, so callers never get null; the
     * setter does nothing in that case and the fallback object is not kept.
     */
    override var saInvoice: SAInvoice
        get() = presenter?.getSaInvoiceData()?.saInvoice ?: SAInvoice()
        set(saInvoice) {
            presenter?.getSaInvoiceData()?.saInvoice = saInvoice
        }

    override fun refreshView() {
        presenter?.refreshView()
    }

    override val deliveryFlow: EDeliveryFlow
        get() = presenter?.getDeliveryFlow() ?: EDeliveryFlow.NORMAL

    private fun setupPager() {
        val adapter = DeliveryPagerAdapter(childFragmentManager)
        pages.add(ReceiverInfoFragment.newInstance(this))
        pages.add(ShipInfoFragment.create(this))
        pages.add(PackageInfoFragment.create(this))
        adapter.addFragments(pages)
        requireView().findViewById<ViewPager>(ViewIds.vpDeliveryInfo).adapter = adapter
        // A limit equal to the page count (three) keeps every page alive, so validatePages and the
        // refresh calls reach pages the user has not opened yet.
        requireView().findViewById<ViewPager>(ViewIds.vpDeliveryInfo).offscreenPageLimit = pages.size
        requireView().findViewById<ViewPager>(ViewIds.vpDeliveryInfo).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Hides the keyboard on each page change so it does not stay open over the next
                // page.
                activity?.let { KeyboardUtils.hideKeyboardOnActivity(it) }
            }
        })
        view?.findViewById<MultiStateToggleButton>(ViewIds.tbDeliveryTab)
            ?.setupWithViewPager(view?.findViewById<ViewPager>(ViewIds.vpDeliveryInfo))
        // Opens on the page the delivery flow names; for example, a flow whose getFocusedPage
        // returns 1 opens the shipping page.
        presenter?.getDeliveryFlow()?.let { selectPage(it.getFocusedPage()) }
    }

    private fun selectPage(page: Int) {
        try {
            // Scrolls with animation; with no view this does nothing.
            view?.findViewById<ViewPager>(ViewIds.vpDeliveryInfo)?.setCurrentItem(page, true)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun handleBack() {
        try {
            // The confirmation appears only when the presenter reports the form can be submitted
            // and the flow is the complete-delivery-invoice flow; otherwise back leaves at once.
            if (presenter?.canSubmit() == true && presenter?.getDeliveryFlow()?.isCompleteDeliveryInvoiceFlow() == true) {

                // Ask before leaving a completed delivery invoice: quit or go on saving
                val dialog = ConfirmDialog()
                dialog.setMode(DialogMode.Alert)
                dialog.setMessage(ResourceUtils.getString(R.string.delivery_info_msg_validate))
                // The first callback leaves without saving, hiding the keyboard before popping;
                // the second runs the full save path.
                dialog.setCallbacks({
                    it.dismissAllowingStateLoss()
                    it.activity?.let { activity -> KeyboardUtils.hideSoftInput(activity) }
                    navigator?.pop()
                }, {
                    it.dismissAllowingStateLoss()
                    confirmSave()
                })
                dialog.show(childFragmentManager, "")
            } else {
                activity?.let { KeyboardUtils.hideSoftInput(it) }
                navigator?.pop()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun confirmSave() {
        try {
            // Stops when validatePages fails; no dialog is shown from here.
            if (!validatePages()) {
                return
            }
            val p = presenter
            // The checks read the shipper that clearErrors writes onto the invoice.
            p?.clearErrors()
            // With no presenter the COD check is skipped and saving goes straight to
            // finishDelivery.
            if (p != null && !p.isCodValid()) {
                showTab(DeliveryTab.RECEIVER_INFO)
                val dialog = ConfirmDialog()
                dialog.setMode(DialogMode.Alert)
                dialog.setMessage(ResourceUtils.getString(R.string.delivery_info_msg_validate_cod))
                dialog.addButtons(ConfirmButton(ResourceUtils.getString(R.string.common_btn_done), ButtonType.Normal) {
                    it.dismissAllowingStateLoss()
                    try {
                        // Done turns the COD off on the receiver page and runs the whole save
                        // again, so validation and the COD check repeat; if the COD is still
                        // invalid the same dialog comes back.
                        pages.filterIsInstance<ReceiverInfoFragment>().firstOrNull()?.updateCod(false)
                        confirmSave()
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                })
                dialog.show(childFragmentManager, null)
                return
            }
            finishDelivery()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun validatePages(): Boolean {
        // Stops at the first page whose validate returns false, so later pages are not checked; a
        // failing receiver page means the package page is never validated.
        pages
            .filterIsInstance<Validatable>()
            .forEach { page ->
                if (!page.validate()) return false
            }

        val p = presenter ?: run {
            navigator?.pop()
            return false
        }
        // The final result is the presenter's isReadOnly value, with null counted as false; both
        // save paths go on only when it is true.
        return p.isReadOnly() ?: false
    }

    override val depositInfo: DeliveryDepositInfoOld
        get() = presenter?.getDepositInfo() ?: DeliveryDepositInfoOld()

    override fun clearSelection() {
        try {
            // Computed once here and captured by the click listener below, so a later flow change
            // needs clearSelection to run again.
            val isVendorFlow = presenter?.getDeliveryFlow()?.isCompleteDeliveryInvoiceFlow() == true
            view?.findViewById<MSToolBarView>(ViewIds.toolbar)
                ?.findViewById<AppCompatImageView>(ViewIds.ivRight)?.isVisible = !isVendorFlow
            view?.findViewById<TextView>(ViewIds.tvDone)?.isVisible = true
            // Checked in order: save-book mode wins; then a connected shipping partner gives
            // send-invoice in the complete flow and save otherwise; then the complete flow alone
            // gives delivery; else save. For example, not save-book, partner connected and
            // complete flow gives send-invoice.
            view?.findViewById<TextView>(ViewIds.tvDone)?.text = when {
                isSaveBook -> ResourceUtils.getString(R.string.common_label_save)
                presenter?.getSaInvoiceData()?.saInvoice?.hasConnectedShippingPartner == true -> when {
                    presenter?.getDeliveryFlow()?.isCompleteDeliveryInvoiceFlow() == true -> ResourceUtils.getString(
                        R.string.delivery_invoice_action_send_invoice
                    )
                    else -> ResourceUtils.getString(
                        R.string.common_label_save
                    )
                }
                isVendorFlow -> ResourceUtils.getString(R.string.delivery_invoice_action_delivery)
                else -> ResourceUtils.getString(R.string.common_label_save)
            }
            // Throttled click: the complete flow submits through submitDelivery, which skips the
            // COD check; any other flow goes through confirmSave.
            view?.findViewById<TextView>(ViewIds.tvDone)?.doOnThrottleClicks(View.OnClickListener {
                when {
                    isVendorFlow -> submitDelivery()
                    else -> confirmSave()
                }
            })
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun submitDelivery() {
        try {
            // A shift must be open before a delivery can be submitted
            AppSession.shiftRecord ?: run {
                showToast(
                    AppResourceManager.getContext().getString(R.string.take_bill_msg_open_shift_delivery),
                    MessageType.DEFAULT
                )
                // Sends the user to open a shift instead of submitting.
                pushInitialScreen()
                return
            }
            // Uses the same page validation and isReadOnly gate as confirmSave, but no COD check
            // follows.
            validatePages().takeIf { it } ?: return
            activity?.let { KeyboardUtils.hideSoftInput(it) }
            val p = presenter ?: run {
                navigator?.pop()
                return
            }
            p.hideProgress()
            p.clearErrors()
            // Unlike finishDelivery, this does not pop the screen; it only hands the data to the
            // listener.
            onSaved?.invoke(p.getSaInvoiceData())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun finishDelivery() {
        try {
            activity?.let { KeyboardUtils.hideSoftInput(it) }
            // The presenter is kept in a local so its data can still be read after the pop below
            // is requested.
            val p = presenter ?: run {
                navigator?.pop()
                return
            }
            p.hideProgress()
            p.clearErrors()
            // The screen is popped before the listener runs.
            navigator?.pop()
            onSaved?.invoke(p.getSaInvoiceData())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun setServiceExtend(serviceExtend: ServiceExtend?) {
        // Presenter errors are logged and swallowed, so the calling page sees no failure; the
        // other setters here wrapped the same way behave alike.
        try {
            presenter?.setServiceExtend(serviceExtend)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun showLoading() {
        presenter?.showLoading()
    }

    override fun hideLoading() {
        try {
            // Refreshes each page by its type: the receiver page redraws the invoice, the shipping
            // page hides its progress and the package page reloads its items.
            pages.forEach {
                when (it) {
                    is ReceiverInfoFragment -> it.refreshInvoiceView()
                    is ShipInfoFragment -> it.hideProgress()
                    is PackageInfoFragment -> it.refreshItems()
                    else -> {}
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun reloadCurrentPage() {
        try {
            val currentIndex = requireView().findViewById<ViewPager>(ViewIds.vpDeliveryInfo).currentItem
            // Guards against a current index beyond the page list, and only NavigationFragment
            // pages get the reload.
            pages.takeIf { it.size > currentIndex }
                ?.get(currentIndex)
                ?.takeIf { it is NavigationFragment<*> }
                ?.let {
                    (it as? NavigationFragment<*>)?.reloadCurrentPage()
                }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun resetCurrentPage() {
        try {
            val currentIndex = requireView().findViewById<ViewPager>(ViewIds.vpDeliveryInfo).currentItem
            // Same index guard and type filter as reloadCurrentPage.
            pages.takeIf { it.size > currentIndex }
                ?.get(currentIndex)
                ?.takeIf { it is NavigationFragment<*> }
                ?.let {
                    (it as? NavigationFragment<*>)?.resetCurrentPage()
                }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun notifyDataChanged() {
        try {
            // The return inside forEach leaves the whole method, so only the first shipping page
            // is refreshed.
            pages.forEach {
                when (it) {
                    is ShipInfoFragment -> {
                        it.refreshAfterSave()
                        return
                    }
                    else -> {}
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override val ecomMapping: EcomMapping?
        get() = try {
            presenter?.getEcomMapping()
        } catch (ex: Exception) {
            null
        }

    override val invoiceCode: String?
        get() = presenter?.getInvoiceCode()

    override suspend fun loadPostOffices(): ArrayList<PostOffice> {
        // Each loader here returns an empty list when there is no presenter.
        return presenter?.loadPostOffices() ?: ArrayList()
    }

    override suspend fun loadBranches(): ArrayList<Branch> {
        return presenter?.loadBranches() ?: ArrayList()
    }

    override suspend fun loadDistrictNames(): ArrayList<String> {
        return presenter?.loadDistrictNames() ?: ArrayList()
    }

    override var shopAddress: ShopAddressGHN?
        get() = presenter?.getShopAddress()
        set(item) {
            presenter?.setShopAddress(item)
        }

    override suspend fun loadShopAddresses(): ArrayList<ShopAddressGHN> {
        return presenter?.loadShopAddresses() ?: ArrayList()
    }

    override var selectedBranch: Branch?
        get() = presenter?.getSelectedBranch()
        set(item) {
            presenter?.setBranch(item)
        }

    override fun setBranch(branch: Branch) {
        presenter?.setBranch(branch)
    }

    override fun formatBranch(branch: Branch?): String {
        val sb = StringBuilder()
        // Joins the non-empty address parts with commas and puts them after the name with a dash;
        // for example, name Central, street 12 Main, ward null, district D1 and empty province
        // give "Central - 12 Main, D1". A null branch gives an empty string, and an address with
        // no name starts with " - ".
        val arrAddress = listOf(branch?.street, branch?.wardOrCommune, branch?.district, branch?.provinceOrCity).filter { it.isNullOrEmpty().not() }.joinToString(", ")
        // The name is tested with isNullOrBlank but address parts with isNullOrEmpty, so a blank
        // address part is still joined.
        if (branch?.branchName.isNullOrBlank().not()) {
            sb.append(branch?.branchName)
        }
        (if (arrAddress.isEmpty()) null else arrAddress)?.let {
            sb.append(" - $it")
        }
        return sb.toString()
    }

    override fun hideTab(screen: DeliveryTab?) {
        try {
            // Refreshes only the page matching the tab, using the same per-type actions as
            // hideLoading; a null tab refreshes nothing.
            pages.forEach {
                when {
                    it is ReceiverInfoFragment && screen == DeliveryTab.RECEIVER_INFO -> it.refreshInvoiceView()
                    it is ShipInfoFragment && screen == DeliveryTab.SHIP_INFO -> it.hideProgress()
                    it is PackageInfoFragment && screen == DeliveryTab.PACKAGE_INFO -> it.refreshItems()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun selectTab(screen: DeliveryTab) {
        presenter?.selectTab(screen)
    }

    override val saleFlow: ESaleFlow
        get() = presenter?.getSaleFlow() ?: ESaleFlow.SALE

    override fun clearForm() {
        try {
            // Switches to the receiver page first so the highlighted address fields are on screen.
            showTab(DeliveryTab.RECEIVER_INFO)
            pages.filterIsInstance<ReceiverInfoFragment>().firstOrNull()?.highlightAddressFields()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getSaInvoiceData(): SAInvoiceData {
        return presenter?.getSaInvoiceData() ?: SAInvoiceData()
    }

    override fun setSubmitEnabled(isDeliveryOffline: Boolean) {
        try {
            val bundle = Bundle()
            // Asks for a manager login in the EDIT_DEPOSIT flow; when the dialog invokes its login
            // callback, the presenter form is reset and the save path runs again.
            bundle.putInt("KEY_FLOW", ManagerLoginDialog.LoginFlow.EDIT_DEPOSIT.value)
            val dialog = ManagerLoginDialog()
            dialog.arguments = bundle

            dialog.loginCallback = { _, _ ->
                presenter?.resetForm()
                confirmSave()
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override var postOffice: PostOffice?
        get() = presenter?.getPostOffice()
        set(item) {
            presenter?.setPostOffice(item)
        }

    override var customer: Customer
        get() = presenter?.getCustomer() ?: Customer()
        set(receiver) {
            presenter?.setCustomer(receiver)
        }

    override fun showMessage(item: String?) {
        presenter?.showMessage(item)
    }

    override fun setDeliveryNote(orderRequirement: String?) {
        try {
            presenter?.setDeliveryNote(orderRequirement)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun setShippingInfo(shippingInfoData: ShippingInfoData?) {
        try {
            presenter?.setShippingInfo(shippingInfoData)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun updateViewProvinceLV4(isHighLight: Boolean) {
        presenter?.updateProvinceView(isHighLight)
    }

    override fun setDisplayMode(workShift: DeliveryPickupShift) {
        try {
            presenter?.setDisplayMode(workShift)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun bindEcomMapping(ecomMapping: EcomMapping?) {
        try {
            presenter?.bindEcomMapping(ecomMapping)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun setShippingFeeChecked(checked: Boolean) {
        isShippingFeeChecked = checked
    }

    override fun setShippingFeeResult(result: VendorConnectedService?) {
        shippingFeeResult = result
    }

    override fun prepareCalculateFee() {
        try {
            // Works on getSaInvoiceData, so with no presenter it recalculates a throwaway empty
            // invoice; updatePayment below does the same for totals.
            SAInvoiceBL.getInstance().recalculateExtraWeight(getSaInvoiceData())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun updatePayment() {
        try {
            SAInvoiceBL.getInstance().recalculateInvoiceTotals(getSaInvoiceData())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun setOnSaved(listener: ((SAInvoiceData) -> Unit)?) {
        onSaved = listener
    }

    private fun pushInitialScreen() {
        try {
            navigator?.pushFragment(fragment = OpenShiftFragment())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showTab(screen: DeliveryTab) {
        try {
            // Selects the index of the page whose type matches the tab; a tab with no matching
            // page leaves the pager where it is.
            pages.forEachIndexed { index, fragment ->
                when {
                    fragment is ReceiverInfoFragment && screen == DeliveryTab.RECEIVER_INFO -> selectPage(
                        index
                    )
                    fragment is ShipInfoFragment && screen == DeliveryTab.SHIP_INFO -> selectPage(
                        index
                    )
                    fragment is PackageInfoFragment && screen == DeliveryTab.PACKAGE_INFO -> selectPage(
                        index
                    )
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object DeliveryInfoFactory {

        /**
         * Builds the fragment with its arguments and listener; depositReceiptInfo defaults to an
         * empty deposit and isSaveBook to false.
         */
        fun newInstance(
            invoice: SAInvoiceData,
            depositReceiptInfo: DeliveryDepositInfoOld = DeliveryDepositInfoOld(),
            saleFlow: ESaleFlow,
            deliveryFlow: EDeliveryFlow,
            isSaveBook: Boolean = false,
            onSavedListener: ((SAInvoiceData) -> Unit)?
        ): DeliveryInfoFragment {
            val bundle = Bundle()
            val fragment = DeliveryInfoFragment()
            // Arguments get deep copies made through a JSON round trip
            bundle.apply {
                // The invoice and deposit types must be both Gson-serializable and Parcelable,
                // since they are copied through JSON and then stored as parcels.
                putParcelable("SA_INVOICE_DATA", GsonHelper.getInstance().fromJson<SAInvoiceData>(
                    GsonHelper.getInstance().toJson(invoice),
                    object : TypeToken<SAInvoiceData>() {}.type
                ))
                putParcelable("DEPOSIT_RECEIPT_OLD", GsonHelper.getInstance().fromJson<DeliveryDepositInfoOld>(
                    GsonHelper.getInstance().toJson(depositReceiptInfo),
                    object : TypeToken<DeliveryDepositInfoOld>() {}.type
                ))
                // Both flow enums are stored as parcels and read back with a cast in
                // readArguments, which falls back to defaults on a mismatch.
                putParcelable("DELIVERY_FLOW", deliveryFlow)
                putParcelable("SALE_FLOW", saleFlow)
                putBoolean("IS_SAVE_DELIVERY_BOOK", isSaveBook)
            }
            fragment.apply {
                arguments = bundle
                setOnSaved(onSavedListener)
            }
            return fragment
        }
    }
}
