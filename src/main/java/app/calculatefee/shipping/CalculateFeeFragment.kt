/*
 * Collects the inputs for a shipping fee quote and shows them as rows in one RecyclerView driven
 * by a MultiTypeAdapter. The rows are the sender branch, an optional GHN shop address, destination
 * and ward, weight, three dimensions, pickup type and COD amount. Each row is a mutable item
 * object whose hint shows the current value. Every edit writes the new value into the invoice or
 * state held by the presenter, then rebinds the whole adapter. Tapping the calculate button
 * delegates to presenter.calculateFee. The overridden view methods show vendors, branches, shop
 * addresses or errors. Build the fragment with create(), the only place presenter2 is set.
 */
package app.calculatefee.shipping

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.navigation.NavigationFragment
import app.checkout.delivery.ui.PickupTypeAdapter
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.data.location.DeliveryInfoView
import app.enummap.locationward.LocationPickerFragment
import app.enummap.locationward.SearchMode
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.resources.AppResourceManager
import app.ui.selection.FieldAccessory
import app.ui.selection.SelectionAdapter
import app.ui.selection.ThreeColumnSelectionAdapter
import app.ui.selection.TwoColumnSelectionAdapter
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.UiHelper
import app.vendor.fee.ShippingPlaceholder
import vendor.selected.SelectedServiceFragment
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.MessageType

class CalculateFeeFragment : NavigationFragment<VendorSetupView>(), ShopListView {

    /**
     * Set only by create(). When it is null, the host hint and the branch labels fall back to
     * empty strings, and initListeners registers no state change listener.
     */
    private var presenter2: DeliveryInfoView? = null
    /**
     * Invoked from the service selection in showVendors with the invoice, the current branch, the
     * current shop address and the chosen service's totalFee (0.0 when null). It is skipped when
     * the presenter has no invoice.
     */
    var onConfirmCallback: ((SAInvoice, Branch?, ShopAddressGHN?, Double) -> Unit)? = null

    /**
     * Row item whose hint holds the formatted weight. handleItemClick finds it by comparing the
     * clicked item with ==.
     */
    private val weightItem = VendorState.LoadingState()

    private val lengthItem = VendorState.EmptyState()

    private val widthItem = VendorState.ErrorState()

    private val heightItem = VendorState.IdleState()

    private val hostItem = VendorState.CancelledState()

    private val destinationItem = VendorState.FailedState()

    /**
     * A second FailedState instance besides destinationItem. handleItemClick tests destinationItem
     * first, so a ward click reaches its own branch only if the two items do not compare equal.
     */
    private val wardItem = VendorState.FailedState()

    private val codItem = VendorState.RefreshingState()

    private val shippingPlaceholder = ShippingPlaceholder()

    private val ghnAddressItem = VendorState.ReadyState()

    /**
     * Groups the length, width and height items into one three-column row. The inner items are
     * still mutated directly, and notifyAdapterChanged redraws the row.
     */
    private val tripleHolder = TripleStateHolder(lengthItem, widthItem, heightItem)

    /**
     * Puts the destination and ward items side by side in a single two-column row.
     */
    private val scaledHolder = ScaledStateHolder(destinationItem, wardItem, 1.0f)

    /**
     * The insertion order here is the row order: host, destination/ward, weight, dimensions,
     * pickup type, COD. initViews may insert the GHN row at index 1. showBranches and
     * showShopAddresses use indexOf on this list to find their anchor rows.
     */
    private val adapterItems = ArrayList<Any>().also {
        it.add(hostItem)
        it.add(scaledHolder)
        it.add(weightItem)
        it.add(tripleHolder)
        it.add(shippingPlaceholder)
        it.add(codItem)
    }

    /**
     * Wraps this same list instance, so the GHN row inserted later in initViews appears without
     * building a new adapter.
     */
    private val adapter = MultiTypeAdapter(adapterItems)

    companion object {
        // Stores the given DeliveryInfoView as presenter2 and sets an empty arguments Bundle.
        fun create(presenter: DeliveryInfoView): CalculateFeeFragment {
            return CalculateFeeFragment().apply {
                this.presenter2 = presenter
                arguments = Bundle()
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_calculate_fee
    }

    /**
     * Creates a ShippingFeePresenter that uses this fragment as its view and a new
     * VendorInfoRepository.
     */
    override fun createPresenter(): VendorSetupView {
        return ShippingFeePresenter(this, VendorInfoRepository())
    }

    /**
     * Fills every row's title and hint from the presenter's invoice before the RecyclerView is set
     * up. When the invoice or a field is null, it uses default values (300 for weight, 10 for each
     * dimension, 0 for COD).
     */
    override fun initViews() {
        view?.findViewById<MSToolBarView>(ViewIds.toolbar)
            ?.setLeftIconClickListener { handleBack() }

        hostItem.title = ResourceUtils.getString2(R.string.calculate_fee_label_host)
        hostItem.isMultiLine = true
        hostItem.inputType = InputType.TYPE_CLASS_PHONE
        hostItem.isVisible = true
        // Resolves to an empty string when presenter2, the presenter or the formatted branch is
        // null.
        hostItem.hint = presenter2?.formatBranch(presenter?.getBranch()).orEmpty()

        // With the six initial items, inserting at index 1 places the GHN address row between the
        // host row and the destination/ward row. The row appears only when the presenter reports
        // isValid.
        if (presenter != null && presenter?.isValid() == true) {
            if (adapterItems.size > 1) {
                adapterItems.add(1, ghnAddressItem)
            }
        }

        ghnAddressItem.title = ResourceUtils.getString2(R.string.calculate_fee_label_host_GHN)
        ghnAddressItem.isMultiLine = false
        ghnAddressItem.inputType = InputType.TYPE_CLASS_PHONE
        ghnAddressItem.isVisible = true
        // When the presenter has no shop address, the hint is left as it was. A shop address with
        // a null address field gives an empty hint.
        presenter?.getShopAddress()?.let {
            ghnAddressItem.hint = it.address ?: ""
        }
        // Left unchanged; the binder decides how minLines is used.
        ghnAddressItem.minLines = R.drawable.ic_learn_more

        destinationItem.title = ResourceUtils.getString2(R.string.calculate_fee_label_destination)
        destinationItem.isMultiLine = true

        // The destination hint is set only when both names are non-blank. For example, "A" and "B"
        // give "A, B". With one name blank, the hint keeps its previous value.
        val provinceName = presenter?.getInvoice()?.toProvinceOrCityName.orEmpty()
        val districtName = presenter?.getInvoice()?.toDistrictName.orEmpty()
        if (provinceName.isNotBlank() && districtName.isNotBlank()) {
            destinationItem.hint = "$provinceName, $districtName"
        }
        destinationItem.description = ResourceUtils.getString2(R.string.calculate_fee_label_location)

        wardItem.hint = presenter?.getInvoice()?.toWardOrCommuneName.orEmpty()
        wardItem.description = ResourceUtils.getString2(R.string.calculate_fee_label_wards)

        weightItem.title = ResourceUtils.getString2(R.string.ship_info_label_sale_weight)

        // The 300.0 default applies only when the invoice or itemWeight is null. A stored 0.0 is
        // shown as-is.
        weightItem.hint = NumberFormatter.formatTrimmed(presenter?.getInvoice()?.itemWeight ?: 300.0 )

        lengthItem.title = ResourceUtils.getString2(R.string.ship_info_label_size)
        lengthItem.hint = NumberFormatter.formatTrimmed(presenter?.getInvoice()?.itemLength ?: 10.0)

        widthItem.hint = NumberFormatter.formatTrimmed(presenter?.getInvoice()?.itemWidth ?: 10.0)

        heightItem.hint = NumberFormatter.formatTrimmed(presenter?.getInvoice()?.itemHeight ?: 10.0)

        codItem.title = ResourceUtils.getString2(R.string.calculate_fee_label_amount_COD)
        // The COD row shows the presenter's delivery fee, not an invoice field, and formats it as
        // money with formatAmount.
        codItem.hint = NumberFormatter.formatAmount(presenter?.getDeliveryFee() ?: 0.0)

        // Runs after every hint is assigned, so the first bind already shows the current values.
        setupRecyclerView()
        val tvCalculateFee = view?.findViewById<TextView>(ViewIds.tvCalculateFee)
        tvCalculateFee?.let {
            UiHelper.setSafeClickListener(it, View.OnClickListener {
                presenter?.calculateFee()
            })
        }
    }

    /**
     * Registers presenter2 as the presenter's state change listener. Nothing is registered when
     * presenter2 is null.
     */
    override fun initListeners() {
        presenter2?.let {
            presenter?.setStateChangeListener(it)
        }

    }

    /**
     * Change animations are turned off because each edit rebinds every row through
     * notifyDataSetChanged.
     */
    private fun setupRecyclerView() {
        (view?.findViewById<RecyclerView>(ViewIds.rcvInfo)?.itemAnimator as? SimpleItemAnimator)
            ?.supportsChangeAnimations = false

        // View types must be registered before the adapter is attached, or the first bind would
        // find no binder for the rows.
        registerViewTypes()

        // Each lookup is repeated, and none of them does anything when the fragment has no view
        // yet.
        view?.findViewById<RecyclerView>(ViewIds.rcvInfo)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(ViewIds.rcvInfo)?.adapter = adapter
    }

    /**
     * Maps each row class to a binder, and every binder routes its clicks into handleItemClick.
     * All row items are bound by one SelectionAdapter registered under the VendorState base class.
     */
    private fun registerViewTypes() {
        adapter.register(
            VendorState::class.java,
            SelectionAdapter<VendorState>().apply {
                itemAction = { item, type, view ->
                    handleItemClick(item, type, view)
                }
            }
        )

        adapter.register(
            TripleStateHolder::class.java,
            ThreeColumnSelectionAdapter<TripleStateHolder>().apply {
                itemClickListener = { item, _, type, view ->
                    handleItemClick(item, type, view)
                }
            }
        )

        adapter.register(
            ScaledStateHolder::class.java,
            TwoColumnSelectionAdapter<ScaledStateHolder>().apply {
                clickListener = { item, _, type, view ->
                    handleItemClick(item, type, view)
                }
            }
        )

        adapter.register(
            ShippingPlaceholder::class.java,
            PickupTypeAdapter().apply {
                pickupTypeProvider = {
                    // A missing invoice or pickup type falls back to PICK_UP's value before it is
                    // mapped to a DeliveryType.
                    val pickupType = presenter?.getInvoice()?.pickupType ?: DeliveryType.PICK_UP.value
                    DeliveryType.fromValue(pickupType)
                }
                // Writes the chosen type's value straight into the invoice. No adapter refresh
                // follows, because the pickup row binder already shows the choice.
                pickupTypeListener = { type ->
                    presenter?.getInvoice()?.pickupType = type.value
                }
            }
        )
    }

    /**
     * Dispatches a row click by comparing the item with each field using ==. The first match wins.
     * Items that match no field, such as the holders or the placeholder, do nothing. Any exception
     * from a handler is logged rather than thrown.
     */
    private fun handleItemClick(
        item: Any?, type: FieldAccessory?, view: View?
    ) {
        try {
            when {
                item == hostItem -> {
                    // A click on the host row asks the presenter to resetForm.
                    presenter?.resetForm()
                }
                item == ghnAddressItem -> {
                    when (type) {
                        // Only the ICON_TITLE accessory shows the learn-more toast. Any other
                        // accessory, including null, calls presenter.hideProgress.
                        FieldAccessory.ICON_TITLE -> {
                            showToast(ResourceUtils.getString2(R.string.learn_more_shop_address_GHN))
                        }
                        else -> {
                            presenter?.hideProgress()
                        }
                    }
                }
                item == destinationItem -> {
                    openLocationPicker(SearchMode.LOCATION, null)
                }
                // The ward picker needs the invoice's district id. When it is null or empty, a
                // validation toast is shown and no picker opens.
                item == wardItem -> {
                    val districtId = presenter?.getInvoice()?.toDistrictID
                    if (!districtId.isNullOrEmpty() && districtId.isNotEmpty()) {
                        openLocationPicker(SearchMode.WARD, districtId)
                    } else {
                        showToast(ResourceUtils.getString2(R.string.add_customer_msg_validate_choose_ward))
                    }
                }
                item == weightItem -> {
                    showWeightDialog()
                }
                item == lengthItem -> {
                    showLengthDialog()
                }
                item == widthItem -> {
                    showWidthDialog()
                }
                item == heightItem -> {
                    // The height row opens showQuantityDialog, which edits itemHeight.
                    showQuantityDialog()
                }
                item == codItem -> {
                    showAmountDialog()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows the vLoading overlay. hideLoading sets it back to GONE, and both do nothing when there
     * is no view.
     */
    override fun showLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            view?.findViewById<View>(ViewIds.vLoading)?.visibility = View.GONE
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Shows an alert with a single accept button that only dismisses it. The empty tag is passed
     * to show as given.
     */
    override fun showError(message: String) {
        try {
            ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(message)
                addButtons(
                    ConfirmButton(ResourceUtils.getString2(R.string.common_label_accept), ButtonType.Normal) { dialog ->
                        dialog.dismiss()
                    }
                )
            }.show(childFragmentManager, "")
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Pushes a SelectedServiceFragment built from a copy of the vendor list.
     */
    override fun showVendors(listVendorConnected: List<Vendor>) {
        try {
            val fragment = SelectedServiceFragment.newInstance(ArrayList(listVendorConnected))
            // The service is linked first. The invoice, branch and shop address are read after
            // that, so the callback sees any state linkConnectedService changed. After the
            // callback runs, this fragment pops the picker.
            fragment.selectionListener = { service, vendor ->
                presenter?.linkConnectedService(service, vendor)
                val invoice = presenter?.getInvoice()
                val deliveryFee = service.totalFee ?: 0.0
                val branch = presenter?.getBranch()
                val shopAddressGHN = presenter?.getShopAddress()
                invoice?.let {
                    onConfirmCallback?.invoke(it, branch, shopAddressGHN, deliveryFee)

                }
                navigator?.pop()
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The dialog starts at the stored weight or 0.0, not the 300 default used for the hint.
     * Entering 500 sets the hint, stores 500 in itemWeight, rebinds and dismisses. Entering 0
     * shows a warning toast and leaves the dialog open.
     */
    private fun showWeightDialog() {
        try {
            val initial = presenter?.getInvoice()?.itemWeight ?: 0.0
            showInputDialog(
                initialValue = initial,
                onOkClicked = { dialog, value ->
                    if (value > 0) {
                        weightItem.hint = NumberFormatter.formatTrimmed(value)
                        presenter?.getInvoice()?.itemWeight = value
                        notifyAdapterChanged()
                        dialog.dismiss()
                    } else {
                        dialog.showToast(
                            AppResourceManager.getInstance()
                                .getString(R.string.common_key_msg_keyboard_quantity_than_0),
                            MessageType.WARNING
                        )
                    }
                },
                type = AmountType.INTEGER,
                title = ResourceUtils.getString2(R.string.common_key_title_input_quantity)
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Same flow as the weight dialog, but for itemLength and lengthItem. Values of zero or less
     * are rejected and the dialog stays open.
     */
    private fun showLengthDialog() {
        try {
            val initial = presenter?.getInvoice()?.itemLength ?: 0.0
            showInputDialog(
                initialValue = initial,
                onOkClicked = { dialog, value ->
                    if (value > 0) {
                        lengthItem.hint = NumberFormatter.formatTrimmed(value)
                        presenter?.getInvoice()?.itemLength = value
                        notifyAdapterChanged()
                        dialog.dismiss()
                    } else {
                        dialog.showToast(
                            AppResourceManager.getInstance()
                                .getString(R.string.common_key_msg_keyboard_quantity_than_0),
                            MessageType.WARNING
                        )
                    }
                },
                type = AmountType.INTEGER,
                title = ResourceUtils.getString2(R.string.common_key_title_input_quantity)
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Same flow as the weight dialog, but for itemWidth and widthItem. Values of zero or less are
     * rejected and the dialog stays open.
     */
    private fun showWidthDialog() {
        try {
            val initial = presenter?.getInvoice()?.itemWidth ?: 0.0
            showInputDialog(
                initialValue = initial,
                onOkClicked = { dialog, value ->
                    if (value > 0) {
                        widthItem.hint = NumberFormatter.formatTrimmed(value)
                        presenter?.getInvoice()?.itemWidth = value
                        notifyAdapterChanged()
                        dialog.dismiss()
                    } else {
                        dialog.showToast(
                            AppResourceManager.getInstance()
                                .getString(R.string.common_key_msg_keyboard_quantity_than_0),
                            MessageType.WARNING
                        )
                    }

                },
                type = AmountType.INTEGER,
                title = ResourceUtils.getString2(R.string.common_key_title_input_quantity)
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Edits itemHeight and the height row. It uses the same positive-only check and the same
     * integer input mode as the other dimension dialogs.
     */
    private fun showQuantityDialog() {
        try {
            val initial = presenter?.getInvoice()?.itemHeight ?: 0.0
            showInputDialog(
                initialValue = initial,
                onOkClicked = { dialog, value ->
                    if (value > 0) {
                        heightItem.hint = NumberFormatter.formatTrimmed(value)
                        presenter?.getInvoice()?.itemHeight = value
                        notifyAdapterChanged()
                        dialog.dismiss()
                    } else {
                        dialog.showToast(
                            AppResourceManager.getInstance()
                                .getString(R.string.common_key_msg_keyboard_quantity_than_0),
                            MessageType.WARNING
                        )
                    }
                },
                type = AmountType.INTEGER,
                title = ResourceUtils.getString2(R.string.common_key_title_input_quantity)
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Unlike the dimension dialogs, this accepts any value, including 0. The value goes to
     * presenter.setDeliveryFee, and the hint is formatted as money.
     */
    private fun showAmountDialog() {
        try {
            val initial = presenter?.getDeliveryFee() ?: 0.0
            showInputDialog(
                initialValue = initial,
                onOkClicked = { dialog, value ->
                    codItem.hint = NumberFormatter.formatAmount(value)
                    presenter?.setDeliveryFee(value)
                    notifyAdapterChanged()
                    dialog.dismiss()
                },
                type = AmountType.MONEY,
                title = ResourceUtils.getString2(R.string.take_bill_label_enter_money)
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Cancel only dismisses the dialog. Accept forwards the dialog and its value to onOkClicked,
     * which decides whether to dismiss, so rejected input keeps the keyboard open.
     */
    private fun showInputDialog(
        initialValue: Double,
        onOkClicked: (NumericKeyboardDialog, Double) -> Unit,
        type: AmountType,
        title: String
    ) {
        try {
            val dialog = NumericKeyboardDialog().apply {
                setInitialValue(initialValue)
                setTitle(title)
                setInputMode(type)
                setCallbacks(
                    onCancel = { d, _ -> d.dismiss() },
                    onAccept = { dialog, value ->
                        onOkClicked(dialog, value)
                    }
                )
            }

            // Shown with a null tag in the child fragment manager.
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens the picker in the given search mode. The district id is null for the location mode and
     * the invoice's district for the ward mode.
     */
    private fun openLocationPicker(type: SearchMode, idDistrict: String?) {
        try {
            val fragment = LocationPickerFragment.newInstance(type.value, idDistrict)
            // A merged selection can change province, district and ward together, so it refreshes
            // both the destination hint and the ward hint. The destination hint again updates only
            // when province and district are both non-blank.
            fragment.onLocationMergeSelected = { location ->
                presenter?.setMergedLocation(location)
                val province = presenter?.getInvoice()?.toProvinceOrCityName.orEmpty()
                val district = presenter?.getInvoice()?.toDistrictName.orEmpty()
                if (province.isNotBlank() && district.isNotBlank()) {
                    destinationItem.hint = "$province, $district"
                }
                wardItem.hint = presenter?.getInvoice()?.toWardOrCommuneName.orEmpty()
                notifyAdapterChanged()
            }
            // A plain selection refreshes only the ward hint.
            fragment.onLocationSelected = { location ->
                presenter?.setLocation(location)
                wardItem.hint = presenter?.getInvoice()?.toWardOrCommuneName.orEmpty()
                notifyAdapterChanged()
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * An empty list shows a generic error toast and opens no popup.
     */
    override fun showBranches(listShop: ArrayList<Branch>) {
        try {
            if (listShop.isEmpty()) {
                showToast(ResourceUtils.getString2(R.string.common_msg_error))
                return
            }
            // The anchor is the layout manager child at the host row's index in adapterItems. When
            // no child exists at that position, the method returns without showing anything.
            val anchorView = view?.findViewById<RecyclerView>(ViewIds.rcvInfo)
                ?.layoutManager
                ?.getChildAt(adapterItems.indexOf(hostItem))

            if (anchorView == null) {
                return
            }

            // The popup needs a Context, so a detached fragment returns quietly.
            val context = context ?: return
            val popup = SpinnerPopup(context, anchorView, listShop)
            // Labels come from presenter2.formatBranch. A branch is marked selected when its
            // branchID equals the presenter's current branch's branchID.
            val callback = object : SpinnerAdapter.ItemCallback<Branch> {
                override fun getLabel(branch: Branch): String {
                    return presenter2?.formatBranch(branch) ?: ""
                }

                override fun onItemClick(branch: Branch) {
                    presenter?.setBranch(branch)
                    // The hint is re-read from the presenter after setBranch, so it shows whatever
                    // branch the presenter actually kept.
                    hostItem.hint = presenter2?.formatBranch(presenter?.getBranch()) ?: ""
                    notifyAdapterChanged()
                    popup.dismiss()
                }

                override fun isSelected(branch: Branch): Boolean {
                    return branch.branchID == presenter?.getBranch()?.branchID
                }
            }
            val binder = SpinnerAdapter<Branch>().apply {
                this.callback = callback
            }
            popup.registerBinder(Branch::class.java, binder)
            popup.show()

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Works like showBranches but for GHN shop addresses. An empty list shows its own toast, and
     * the popup is anchored at the GHN row's index.
     */
    override fun showShopAddresses(listShop: ArrayList<ShopAddressGHN>) {
        try {
            if (listShop.isEmpty()) {
                showToast(ResourceUtils.getString2(R.string.ship_info_list_address_empty))
                return
            }
            val anchorView = view?.findViewById<RecyclerView>(ViewIds.rcvInfo)
                ?.layoutManager
                ?.getChildAt(adapterItems.indexOf(ghnAddressItem))

            if (anchorView == null) {
                return
            }

            val context = context ?: return
            val popup = SpinnerPopup(context, anchorView, listShop)
            val callback = object : SpinnerAdapter.ItemCallback<ShopAddressGHN> {
                // Entries with a null address are labelled with an empty string.
                override fun getLabel(shop: ShopAddressGHN): String {
                    return shop.address ?: ""
                }

                override fun onItemClick(shop: ShopAddressGHN) {
                    // The hint is taken from the presenter's stored address after setShopAddress.
                    // When the presenter returns null, the hint is left unchanged.
                    presenter?.setShopAddress(shop)
                    presenter?.getShopAddress()?.let { shop ->
                        ghnAddressItem.hint = shop.address ?: ""
                    }
                    notifyAdapterChanged()
                    popup.dismiss()
                }

                override fun isSelected(shop: ShopAddressGHN): Boolean {
                    // No address entry is ever marked as selected in the popup.
                    return false
                }
            }
            val binder = SpinnerAdapter<ShopAddressGHN>().apply {
                this.callback = callback
            }
            popup.registerBinder(ShopAddressGHN::class.java, binder)
            popup.show()

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Every edit rebinds the whole list, because the row items are mutated in place and no
     * positions are tracked.
     */
    private fun notifyAdapterChanged() {
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
