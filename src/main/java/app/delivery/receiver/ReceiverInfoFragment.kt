/*
 * Shows and edits the receiver part of a delivery invoice as one RecyclerView list: receiver,
 * phone, address, location and ward, shipping fee, deposit, sale channel and a COD switch.
 * initViews fills the rows from the presenter's invoice and, 400 ms later, registers binders and
 * attaches the adapter; initListeners then asks the presenter to load data. Text edits and row
 * taps go through onInputChanged and onSelectItemClick to the presenter, to pickers, dialogs or
 * pushed screens, or to the host deliveryDelegate. The presenter calls back through the show*
 * methods, which write into the row objects and call refreshItems. refreshItems rebuilds itemList
 * on the recycler's message queue, and deliveryDelegate must be set before createPresenter runs.
 */
package app.delivery.receiver

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.customer.add.AddCustomerFragment
import app.base.navigation.NavigationFragment
import app.customer.search.ChooseCustomerFragment
import app.resources.AppResourceManager
import app.util.formatAmount
import app.util.ResourceUtils.getString as getStringById
import app.util.ExceptionLogger.logException
import app.data.location.DeliveryInfoView
import app.data.location.DeliveryTab
import app.data.location.Validatable
import app.shipping.recipient.ui.RecipientAdapter
import app.vendor.fee.SharedStringHolder
import app.checkout.delivery.ui.ShipWarningAdapter
import app.calculatefee.shipping.CalculateFeeFragment
import app.enummap.locationward.LocationPickerFragment
import app.enummap.locationward.SearchMode
import app.ui.selection.FieldAccessory
import app.ui.selection.FreeTextInputAdapter
import app.ui.selection.FieldStyle
import app.ui.selection.SelectionAdapter
import app.ui.selection.TwoColumnSelectionAdapter
import h.a.a.a.e.warning.CodWarningDialog
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import com.github.salomonbrys.kotson.fromJson
import kotlinx.android.synthetic.main.fragment_receiver_info.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel
import vn.com.cyretro.mshopsalephone.enums.ApprovalPolicy
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * The Receiver Information fragment in the Delivery-Info screen.
 **/
class ReceiverInfoFragment : NavigationFragment<SaleScreen>(), SaleActions, Validatable {
    /**
     * Host screen that owns the shared saInvoice, the tabs and the payment updates. It is set by
     * newInstance, or cast from parentFragment in createPresenter when still unset; nearly every
     * method below reads it.
     */
    lateinit var deliveryDelegate: DeliveryInfoView
    /**
     * Row objects are built once and kept for the fragment's life; refreshItems only re-adds these
     * same instances, so later hint or text changes show after a rebuild or a notify at
     * itemList.indexOf(row).
     */
    private val receiverNameItem = ReceiverSelectItem.Receiver()
    private val phoneItem = ReceiverInputItem.Phone()
    private val addressItem = ReceiverInputItem.Address()
    /**
     * Location and ward each have a select row and a free-text row. refreshItems shows the select
     * rows (plus street) only in the dev domain and the text rows otherwise, and the update
     * methods write both so whichever pair is listed is current.
     */
    private val locationItem = ReceiverSelectItem.Location()
    private val locationTextItem = ReceiverInputItem.Location()
    private val wardItem = ReceiverSelectItem.Ward()
    private val streetItem = ReceiverSelectItem.Street()
    private val wardTextItem = ReceiverInputItem.Ward()
    private val shippingFeeItem = ReceiverSelectItem.ShippingFee()
    private val depositTypeItem = ReceiverSelectItem.DepositType()
    private val depositAmountItem = ReceiverSelectItem.DepositAmount()
    /**
     * The deposit type and amount share one two-column row; onSelectItemClick matches only
     * depositTypeItem and depositAmountItem, not this wrapper.
     */
    private val depositItem = TwoColumnItem(depositTypeItem, depositAmountItem)
    private val saleChannelItem = ReceiverSelectItem.SaleChannel()
    private val codItem = RecipientItem()
    /**
     * Backing list of adapterItems; refreshItems clears and refills this same instance in place,
     * so the adapter never needs a new list.
     */
    private var itemList: ItemList = ItemList()
    private val adapterItems: MultiTypeAdapter = MultiTypeAdapter(itemList)
    /**
     * Shared by the add-customer and choose-customer screens. The customer is turned into JSON and
     * parsed back, so the presenter gets a new object, not the one the other screen holds; then
     * the invoice is synced and the ship-info tab hidden. Any exception is logged and not
     * rethrown.
     */
    private val customerSelectedCallback: (Customer) -> Unit = {
        try {
            presenter?.setCustomer(
                // Copy the customer through JSON
                GsonHelper.getInstance().fromJson<Customer>(
                    GsonHelper.getInstance().toJson(it)
                )
            )
            presenter?.syncInvoice()
            deliveryDelegate.hideTab(DeliveryTab.SHIP_INFO)
        } catch (e: Exception) {
            logException(e)
        }
    }

    companion object {
        fun newInstance(
            deliveryInfoView: DeliveryInfoView
        ): ReceiverInfoFragment {
            // The arguments bundle is empty. The delegate is set only on this instance; a page the
            // system recreates takes its host delivery info screen in createPresenter.
            val args = Bundle()
            return ReceiverInfoFragment().also {
                it.deliveryDelegate = deliveryInfoView
                it.arguments = args
            }
        }
    }

    /** Update the COD item state. */
    private fun updateCodFlag() {
        // Copies invoice.isCOD into codItem without notifying the adapter; callers follow with
        // refreshItems or notifyItemChanged at codItem's position.
        try {
            presenter?.apply {
                val invoice = this.getInvoice()
                codItem.setChecked(invoice.isCOD)
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Update the Shipping Fee UI. */
    private fun updateShippingFee() {
        val invoice = presenter?.getInvoice()
        // The fee row is hidden, disabled and hinted with zero only when the customer pays, the
        // partner is an organization and the vendor is connected; e.g. payer CUSTOMER_PAY, partner
        // ORGANIZATION, isConnected true gives a hidden row, while isConnected null falls to the
        // else branch. Otherwise deliveryAmount is shown formatted, or empty when null.
        if (invoice?.shippingPaymentType == PayerType.CUSTOMER_PAY.value &&
            invoice?.shippingPartnerType == CustomerType2.ORGANIZATION.value
            && (invoice?.vendorOrganization?.isConnected == true)
        ) {
            shippingFeeItem.hint = 0.0.formatAmount()
            shippingFeeItem.isVisible = false
            shippingFeeItem.isEnabled = false
        } else {
            shippingFeeItem.hint = (
                invoice?.deliveryAmount?.formatAmount() ?: ""
            )
            shippingFeeItem.isVisible = true
            shippingFeeItem.isEnabled = true
        }
    }

    /** Render a delivery info views to show user. */
    fun refreshInvoiceView() {
        // Does nothing when there is no presenter. It only updates row objects and never notifies
        // the adapter; setupItems and refreshData run refreshItems right after it.
        presenter?.apply {
            val invoice = getInvoice()
            receiverNameItem.hint = invoice.recipientName ?: ""
            phoneItem.text = invoice.recipientTel ?: ""
            addressItem.text = invoice.toStreet ?: ""
            // One address string feeds both location rows, so the select and text variants stay
            // equal.
            locationItem.hint = getAddress()
            locationTextItem.text = getAddress()
            wardItem.hint = customerCode
            streetItem.hint = deliveryDelegate.invoiceCode ?: ""
            wardTextItem.text = customerCode
            streetItem.hint = deliveryDelegate.invoiceCode ?: ""
            updateShippingFee()
            depositTypeItem.hint = invoice.card?.cardName ?: ""
            depositAmountItem.hint = invoice.depositAmount.formatAmount()
            saleChannelItem.hint = invoice.saleChannelName ?: ""
            updateCodFlag()
        }
    }

    /** Set up the item content */
    private fun setupItems() {
        // Select rows share one placeholder and text rows another; both come from the app context,
        // not the fragment's.
        val selectPlaceholder = AppResourceManager.getContext().getString(R.string.common_label_placeholder_textfield2)
        val inputPlaceholder = AppResourceManager.getContext().getString(R.string.common_label_placeholder_textfile)
        receiverNameItem.title = AppResourceManager.getContext().getString(R.string.delivery_info_label_receiver)
        receiverNameItem.isMultiLine = true
        receiverNameItem.description = selectPlaceholder
        receiverNameItem.maxLength = R.drawable.ic_plus_primary_color
        phoneItem.description = AppResourceManager.getContext().getString(R.string.add_customer_label_phone_number)
        phoneItem.hint = inputPlaceholder
        phoneItem.inputType = InputType.TYPE_CLASS_PHONE
        phoneItem.isRequire = true
        addressItem.description = AppResourceManager.getContext().getString(R.string.add_customer_label_address)
        addressItem.hint = inputPlaceholder
        addressItem.isRequire = true
        locationItem.title = AppResourceManager.getContext().getString(R.string.add_customer_label_location)
        locationItem.maxLength = R.drawable.ic_arrow_right
        locationItem.description = selectPlaceholder
        locationTextItem.description = AppResourceManager.getContext().getString(R.string.add_customer_label_location)
        locationTextItem.hint = inputPlaceholder
        locationTextItem.isRequire = false
        wardItem.title = AppResourceManager.getContext().getString(R.string.add_customer_label_ward)
        wardItem.description = selectPlaceholder
        wardItem.maxLength = R.drawable.ic_arrow_right
        wardTextItem.description = AppResourceManager.getContext().getString(R.string.add_customer_label_ward)
        wardTextItem.hint = inputPlaceholder
        wardTextItem.isRequire = false
        streetItem.title = AppResourceManager.getContext().getString(R.string.add_customer_label_street)
        streetItem.description = selectPlaceholder
        streetItem.isEditable = true
        streetItem.isMultiLine = true
        shippingFeeItem.title = AppResourceManager.getContext().getString(R.string.ship_info_label_customer_fee)
        // The calculator icon is set only in the dev domain; onSelectItemClick maps an ICON tap on
        // the fee row to openCalculateFee. updateShippingFee, run later by refreshInvoiceView,
        // sets isEnabled again.
        if (RolePermissions.isDevDomain()) {
            shippingFeeItem.isEnabled = true
            shippingFeeItem.maxLength = R.drawable.ic_calculator
        } else {
            shippingFeeItem.isEnabled = false
        }
        depositTypeItem.title = AppResourceManager.getContext().getString(R.string.ship_info_label_deposit_type)
        depositTypeItem.isEditable = true
        depositTypeItem.description = selectPlaceholder
        depositAmountItem.title = AppResourceManager.getContext().getString(R.string.ship_info_label_deposit_amount)
        // In the edit-delivery flow both deposit rows are hidden when the policy is NOT_ALLOW and
        // the user lacks full access. Otherwise, with an old deposit reference and an old amount
        // above zero (e.g. 50000.0), only the amount row shows; a null old amount counts as 0.0
        // and shows both. Every other flow shows both rows.
        if (deliveryDelegate.saleFlow == ESaleFlow.EDIT_DELIVERY) {
            if (AppSession.dbOptionValue.editDeleteDeposit == ApprovalPolicy.NOT_ALLOW.value
                && !RolePermissions.isFullAccess()
            ) {
                depositTypeItem.hide()
                depositAmountItem.hide()
            } else {
                val depositInfoOld = deliveryDelegate.depositInfo
                if (depositInfoOld.depositRefType != null) {
                    if ((depositInfoOld.depositAmountOld ?: 0.0) > 0.0) {
                        depositTypeItem.hide()
                        depositAmountItem.show()
                    } else {
                        depositTypeItem.show()
                        depositAmountItem.show()
                    }
                } else {
                    depositTypeItem.show()
                    depositAmountItem.show()
                }
            }
        } else {
            depositTypeItem.show()
            depositAmountItem.show()
        }
        saleChannelItem.title = AppResourceManager.getContext().getString(R.string.ship_info_label_sale_chanel)
        saleChannelItem.description = selectPlaceholder
        // Clearable gives the sale-channel row a CLEAR accessory, which onSelectItemClick routes
        // to presenter.clearForm; other taps open the picker.
        saleChannelItem.isClearable = true
        saleChannelItem.isEditable = true
        // Rows get their values from the invoice before the first list build.
        refreshInvoiceView()
        refreshItems()
    }

    /** Setup recycler view content */
    private fun setupRecycler() {
        // Binders, layout manager and adapter are attached 400 ms later; refreshItems may fill
        // itemList before then, and the list appears once the adapter is set.
        rcvInputReceiver?.postDelayed({
            (rcvInputReceiver?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            setupItemListeners()
            rcvInputReceiver?.layoutManager = LinearLayoutManager(context)
            rcvInputReceiver?.adapter = adapterItems
        }, 400L)
    }

    /** Scroll to an input item, focus it and show the keyboard. */
    private fun focusInputItem(item: ReceiverInputItem) {
        try {
            // The position is taken before the delay; a row not in the list gives -1 and nothing
            // is scheduled. If the row is not laid out when the delayed block runs,
            // findViewByPosition returns null and no field gets focus.
            val position = itemList.indexOf(item)
            if (position >= 0) {
                rcvInputReceiver?.postDelayed({
                    rcvInputReceiver?.scrollToPosition(position)
                    rcvInputReceiver?.layoutManager?.findViewByPosition(position)?.let { view ->
                        ViewUtils.findEditText(view)?.let {
                            it.requestFocus()
                            KeyboardUtils.showKeyboard(it.context, it)
                        }
                    }
                }, 200L)
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Scroll to a selection item. */
    private fun scrollToItem(item: ReceiverSelectItem) {
        try {
            rcvInputReceiver?.postDelayed({
                try {
                    // Unlike focusInputItem, the position is looked up after the 200 ms delay, so
                    // a rebuild posted before then is already reflected.
                    val position = itemList.indexOf(item)
                    if (position >= 0) {
                        rcvInputReceiver?.scrollToPosition(position)
                    }
                } catch (e: Exception) {
                    logException(e)
                }
            }, 200L)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Show the keyboard dialog for the shipping fee. */
    private fun showDeliveryAmountInput() {
        try {
            hideKeyboard()
            val dialog = NumericKeyboardDialog()
            // The dialog opens at the current deliveryAmount, or 0.0 without a presenter; the
            // first callback only dismisses, the second applies the value.
            dialog.setInitialValue(presenter?.getInvoice()?.deliveryAmount ?: 0.0)
            dialog.setTitle(AppResourceManager.getContext().getString(R.string.take_bill_label_enter_money))
            dialog.setInputMode(AmountType.MONEY)
            dialog.setCallbacks({ keyboard, _ ->
                keyboard.dismiss()
            }, { keyboard, value ->
                shippingFeeItem.hint = value.formatAmount()
                // The fee is written into the host's saInvoice; totals are recalculated on
                // getSaInvoiceData() when it is non-null, and the rebuild lets the COD row pick up
                // the new remainAmount.
                deliveryDelegate.saInvoice.deliveryAmount = value
                deliveryDelegate.getSaInvoiceData()?.let { SAInvoiceBL.getInstance().recalculateInvoiceTotals(it) }
                refreshItems()
                keyboard.dismiss()
            })
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Show the keyboard dialog for the deposit amount. */
    private fun showDepositAmountInput() {
        try {
            hideKeyboard()
            val dialog = NumericKeyboardDialog()
            dialog.setInitialValue(presenter?.getInvoice()?.depositAmount ?: 0.0)
            dialog.setTitle(AppResourceManager.getContext().getString(R.string.take_bill_label_enter_money))
            dialog.setInputMode(AmountType.MONEY)
            dialog.setCallbacks({ keyboard, _ ->
                keyboard.dismiss()
            }, { keyboard, value ->
                depositAmountItem.hint = value.formatAmount()
                // The deposit goes into the presenter's invoice, then totals are recalculated and
                // the list rebuilt in the same order as for the fee.
                presenter?.getInvoice()?.depositAmount = value
                deliveryDelegate.getSaInvoiceData()?.let { SAInvoiceBL.getInstance().recalculateInvoiceTotals(it) }
                refreshItems()
                keyboard.dismiss()
            })
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Show the deposit card picker below the given view. */
    private fun showCardPicker(view: View) {
        try {
            context?.let {
                // The popup is anchored on the tapped view and lists the presenter's cards, or
                // nothing without a presenter; choosing one passes it to setCard and closes the
                // popup.
                val popup = SpinnerPopup(it, view, presenter?.getCards() ?: emptyList())
                val callback = object : SpinnerAdapter.ItemCallback<Card> {
                    override fun getLabel(item: Card): String = item.cardName ?: ""

                    override fun onItemClick(item: Card) {
                        presenter?.setCard(item)
                        popup.dismiss()
                    }
                }
                val adapter = SpinnerAdapter<Card>()
                adapter.callback = callback
                popup.registerBinder(Card::class.java, adapter)
                popup.show()
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Show the sale channel picker below the given view. */
    private fun showSaleChannelPicker(view: View) {
        try {
            context?.let {
                // Same pattern as the card picker; a chosen channel goes to
                // presenter.selectSaleChannel.
                val popup = SpinnerPopup(it, view, presenter?.getSaleChannels() ?: emptyList())
                val callback = object : SpinnerAdapter.ItemCallback<SaleChannel> {
                    override fun getLabel(item: SaleChannel): String = item.saleChannelName ?: ""

                    override fun onItemClick(item: SaleChannel) {
                        presenter?.selectSaleChannel(item)
                        popup.dismiss()
                    }
                }
                val adapter = SpinnerAdapter<SaleChannel>()
                adapter.callback = callback
                popup.registerBinder(SaleChannel::class.java, adapter)
                popup.show()
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Pass a changed text input to the presenter. */
    private fun onInputChanged(item: ReceiverInputItem, editable: Editable?) {
        try {
            // Only the four text rows are forwarded. A null Editable reaches the presenter as
            // an empty address or phone, and as a null location or ward.
            when (item) {
                addressItem -> presenter?.setAddress(editable?.toString() ?: "")
                // The phone row's text is stored in the presenter's customerCode.
                phoneItem -> presenter?.customerCode = editable?.toString() ?: ""
                locationTextItem -> presenter?.setDistrictName(editable?.toString())
                wardTextItem -> presenter?.setWardName(editable?.toString())
                else -> {}
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Handle a click on a selection item. */
    private fun onSelectItemClick(item: FieldStyle, type: FieldAccessory, view: View) {
        try {
            // FieldAccessory tells which part was tapped: for the receiver and fee rows VIEW opens
            // the main action and ICON the secondary one (add customer, fee calculator). Location,
            // ward, deposit and street rows act the same for any accessory; unmatched items are
            // ignored.
            when (item) {
                receiverNameItem -> {
                    if (type == FieldAccessory.VIEW) {
                        openChooseCustomer()
                    } else if (type == FieldAccessory.ICON) {
                        openAddCustomer()
                    }
                }
                locationItem -> openLocationPicker()
                wardItem -> openWardPicker()
                shippingFeeItem -> {
                    if (type == FieldAccessory.VIEW) {
                        showDeliveryAmountInput()
                    } else if (type == FieldAccessory.ICON) {
                        openCalculateFee()
                    }
                }
                depositTypeItem -> showCardPicker(view)
                depositAmountItem -> showDepositAmountInput()
                saleChannelItem -> {
                    when (type) {
                        FieldAccessory.CLEAR -> presenter?.clearForm()
                        else -> showSaleChannelPicker(view)
                    }
                }
                // The street list comes back asynchronously through showStreetList.
                streetItem -> presenter?.loadStreetList()
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Open the shipping fee calculation screen. */
    private fun openCalculateFee() {
        try {
            // Without a network connection a toast is shown and no screen is pushed.
            if (!MISACommon.isNetworkConnected()) {
                showToast(getStringById(R.string.ship_info_message_no_network))
                return
            }
            deliveryDelegate.prepareCalculateFee()
            val fragment = CalculateFeeFragment.create(deliveryDelegate)
            // On confirm the partner amount is the vendor's fixed shippingAmount when
            // isSameShippingAmount is true (falling back to fee if null), otherwise the fee;
            // deliveryAmount is always the fee. E.g. fixed 30000.0 and fee 25000.0 give partner
            // 30000.0 and delivery 25000.0.
            fragment.onConfirmCallback = { invoice, branch, shopAddress, fee ->
                if (invoice.vendorOrganization?.isSameShippingAmount == true) {
                    invoice.shippingPartnerAmount = invoice.vendorOrganization?.shippingAmount ?: fee
                } else {
                    invoice.shippingPartnerAmount = fee
                }
                invoice.deliveryAmount = fee
                deliveryDelegate.saInvoice = invoice
                // Totals take the new fee before the shop address is set: setting it recomputes
                // them and drops a connected service whose amounts changed, the one just chosen.
                deliveryDelegate.updatePayment()
                if (branch != null) {
                    // Branch and shop address are applied only when the fee screen returns them;
                    // the second updatePayment recomputes after these changes.
                    deliveryDelegate.setBranch(branch)
                }
                if (shopAddress != null) {
                    deliveryDelegate.shopAddress = shopAddress
                }
                deliveryDelegate.updatePayment()
                deliveryDelegate.refreshView()
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Set up item listeners */
    private fun setupItemListeners() {
        // One binder per row class; the warning banner is the SharedStringHolder object whose
        // value refreshItems sets. Text rows report edits to onInputChanged, select and two-column
        // rows report taps to onSelectItemClick.
        adapterItems.register(SharedStringHolder::class.java, ShipWarningAdapter())
        val inputAdapter = FreeTextInputAdapter<ReceiverInputItem>()
        inputAdapter.textChangedListener = { item, editable ->
            onInputChanged(item, editable)
        }
        adapterItems.register(ReceiverInputItem::class.java, inputAdapter)
        val selectionAdapter = SelectionAdapter<ReceiverSelectItem>()
        selectionAdapter.itemAction = { item, type, view ->
            onSelectItemClick(item, type, view)
        }
        adapterItems.register(ReceiverSelectItem::class.java, selectionAdapter)
        val twoColumnAdapter = TwoColumnSelectionAdapter<TwoColumnItem>()
        twoColumnAdapter.clickListener = { item, _, type, view ->
            onSelectItemClick(item, type, view)
        }
        adapterItems.register(TwoColumnItem::class.java, twoColumnAdapter)
        val codItemBinder = RecipientAdapter()
        // Switching COD off while the cache's COD warning is enabled shows a confirmation first,
        // and updateCod runs only on confirm; switching on, or off with the warning disabled,
        // applies at once.
        codItemBinder.onSelectionChanged = { enable ->
            if (!enable && MISACache.getInstance().isCodWarningEnabled()) {
                val dialog = CodWarningDialog()
                dialog.onConfirm = {
                    updateCod(enable)
                }
                dialog.show(childFragmentManager, null)
            } else {
                updateCod(enable)
            }
        }
        adapterItems.register(RecipientItem::class.java, codItemBinder)
    }

    /** Open the screen for adding a new customer as receiver. */
    private fun openAddCustomer() {
        try {
            // A newly added customer takes the same path as one chosen from the list.
            val fragment = AddCustomerFragment.newInstance()
            fragment.setOnCustomerAdded(customerSelectedCallback)
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Open the location picker, or the ward picker of the given district. */
    private fun openLocationPicker(type: SearchMode = SearchMode.LOCATION, districtId: String? = null) {
        try {
            // One picker serves both modes: LOCATION with no district, or WARD limited to
            // districtId. A merged selection sets the location, syncs the invoice and hides the
            // ship-info tab; a plain selection only sets the code and rebuilds the list.
            val fragment = LocationPickerFragment.newInstance(type.value, districtId)
            fragment.onLocationMergeSelected = { location ->
                try {
                    presenter?.setLocationMerge(location)
                    presenter?.syncInvoice()
                    deliveryDelegate.hideTab(DeliveryTab.SHIP_INFO)
                } catch (e: Exception) {
                    logException(e)
                }
            }
            fragment.onLocationSelected = { ward ->
                try {
                    presenter?.setLocationCode(ward)
                    refreshItems()
                } catch (e: Exception) {
                    logException(e)
                }
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Open the screen for choosing an existing customer as receiver. */
    private fun openChooseCustomer() {
        try {
            // The invoice refNo is passed, or an empty string without one; a null pick is ignored.
            val fragment = ChooseCustomerFragment.newInstance(presenter?.getInvoice()?.refNo ?: "")
            fragment.setOnCustomerPicked { customer ->
                if (customer != null) {
                    customerSelectedCallback.invoke(customer)
                }
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Open the ward picker when a province and a district are chosen. */
    private fun openWardPicker() {
        try {
            val invoice = presenter?.getInvoice()
            // Both district and province ids must be non-empty; e.g. a province with a null
            // district shows the warning toast and opens nothing.
            if (!invoice?.toDistrictID.isNullOrEmpty() && !invoice?.toProvinceOrCityID.isNullOrEmpty()) {
                invoice?.toDistrictID?.let {
                    openLocationPicker(SearchMode.WARD, it)
                }
                return
            }
            showToast(
                AppResourceManager.getContext().getString(R.string.add_customer_msg_validate_choose_ward),
                MessageType.WARNING
            )
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Both select and text variants are written before the rebuild, as in refreshInvoiceView.
     */
    override fun showLocation(locationName: String, wardName: String) {
        try {
            locationItem.hint = locationName
            wardItem.hint = wardName
            locationTextItem.text = locationName
            wardTextItem.text = wardName
            refreshItems()
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Show loading indicator */
    override fun showLoading() {
        try {
            // Shows at once; hideLoading clears it only after a 400 ms delay.
            vLoading.isVisible = true
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Called with a picked customer; fills name, address, phone and both location variants, then
     * rebuilds.
     */
    override fun showReceiver(receiver: Customer, locationName: String, wardName: String) {
        try {
            receiverNameItem.hint = receiver.customerName ?: ""
            addressItem.text = receiver.address ?: ""
            phoneItem.text = receiver.tel ?: ""
            wardItem.hint = wardName
            locationItem.hint = locationName
            wardTextItem.text = wardName
            locationTextItem.text = locationName
            refreshItems()
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Show the street picker below the street item. */
    override fun showStreetList(listProvince: ArrayList<String>) {
        try {
            // An empty list shows a toast and no popup.
            if (listProvince.isEmpty()) {
                showToast(getStringById(R.string.ship_info_list_address_empty))
                return
            }
            // The popup is anchored on the street row's laid-out view; if the row is not in the
            // list, indexOf gives -1, findViewByPosition returns null and nothing is shown.
            rcvInputReceiver.layoutManager?.findViewByPosition(itemList.indexOf(streetItem))?.let { view ->
                context?.let {
                    val popup = SpinnerPopup(it, view, listProvince)
                    val callback = object : SpinnerAdapter.ItemCallback<String> {
                        override fun getLabel(item: String): String = item

                        override fun isSelected(item: String): Boolean {
                            // The entry equal to deliveryDelegate.invoiceCode is marked as
                            // selected.
                            return item == deliveryDelegate.invoiceCode
                        }

                        override fun onItemClick(item: String) {
                            // The chosen entry is passed to the host's showMessage and shown as
                            // the street hint before the list is rebuilt.
                            deliveryDelegate.showMessage(item)
                            streetItem.hint = item
                            refreshItems()
                            popup.dismiss()
                        }
                    }
                    val adapter = SpinnerAdapter<String>()
                    adapter.callback = callback
                    popup.registerBinder(String::class.java, adapter)
                    popup.show()
                }
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Lets the host re-read the invoice into the rows and rebuild the list.
     */
    fun refreshData() {
        try {
            refreshInvoiceView()
            refreshItems()
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun showError(saleChannelName: String) {
        try {
            saleChannelItem.hint = saleChannelName
            // Only the sale-channel row is rebound, not the whole list.
            adapterItems.notifyItemChanged(itemList.indexOf(saleChannelItem))
        } catch (e: Exception) {
            logException(e)
        }
    }

    /**
     * Show the validation message of a receiver field.
     *
     * @param item the invalid field.
     **/
    override fun showItem(
        item: RecipientField
    ) {
        // The receiver tab is selected before scrolling or focusing so the row can be shown.
        // PROVINCE_LV4 is handed to the host instead, and any other field is ignored.
        try {
            when (item) {
                RecipientField.RECEIVER -> {
                    showToast(getStringById(R.string.ship_info_msg_validate_receiver))
                    deliveryDelegate.selectTab(DeliveryTab.RECEIVER_INFO)
                    scrollToItem(receiverNameItem)
                }
                RecipientField.TEL -> {
                    showToast(getStringById(R.string.ship_info_msg_validate_receiver_phonenumber))
                    deliveryDelegate.selectTab(DeliveryTab.RECEIVER_INFO)
                    focusInputItem(phoneItem)
                }
                RecipientField.ADDRESS -> {
                    showToast(getStringById(R.string.ship_info_msg_validate_receiver_address))
                    deliveryDelegate.selectTab(DeliveryTab.RECEIVER_INFO)
                    focusInputItem(addressItem)
                }
                RecipientField.PROVINCE_LV4 -> {
                    showToast(getStringById(R.string.delivery_info_msg_validate_province_level_4))
                    deliveryDelegate.updateViewProvinceLV4(true)
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Mark the location, ward and street items as invalid. */
    fun highlightAddressFields() {
        // After 200 ms the three select rows are flagged and each is rebound; refreshItems lists
        // these rows only in the dev domain, and the street row only for the one partner.
        try {
            rcvInputReceiver?.postDelayed({
                locationItem.isRequired = true
                wardItem.isRequired = true
                streetItem.isRequired = true
                adapterItems.notifyItemChanged(itemList.indexOf(locationItem))
                adapterItems.notifyItemChanged(itemList.indexOf(wardItem))
                adapterItems.notifyItemChanged(itemList.indexOf(streetItem))
            }, 200L)
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun createPresenter(): SaleScreen {
        // A recreated fragment has no delegate from newInstance, so it takes the parent fragment;
        // a parent that is not a DeliveryInfoView throws ClassCastException here.
        if (!::deliveryDelegate.isInitialized) deliveryDelegate = parentFragment as DeliveryInfoView
        return InvoicePresenter(this, CachedLookupSource(), deliveryDelegate)
    }

    /** Hide loading indicator */
    override fun hideLoading() {
        try {
            // The delay keeps the indicator up 400 ms after the call; safe calls cover a view
            // already gone.
            vLoading?.postDelayed({
                vLoading?.isVisible = false
            }, 400L)
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Initialize any fragment UI views */
    override fun initViews() {
        try {
            setupItems()
            setupRecycler()
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun initListeners() {
        // Loading starts here; its results arrive through the show* callbacks.
        presenter?.loadData()
    }

    /** Rebuild the item list. */
    override fun refreshItems() {
        try {
            // The rebuild is posted, so it runs on a later turn of the UI loop and several calls
            // in a row each queue a full rebuild. Non-dev and most dev lists have nine rows; dev
            // with the matching partner id and an organization partner adds street for ten, and
            // the warning banner adds one at index 0.
            rcvInputReceiver.post {
                itemList.clear()
                itemList.add(receiverNameItem)
                // Phone moves to the next field from the keyboard; address closes it.
                phoneItem.imeOptions = EditorInfo.IME_ACTION_NEXT
                itemList.add(phoneItem)
                addressItem.imeOptions = EditorInfo.IME_ACTION_DONE
                itemList.add(addressItem)
                if (RolePermissions.isDevDomain()) {
                    itemList.add(locationItem)
                    itemList.add(wardItem)
                    if (deliveryDelegate.saInvoice.vendorOrganization?.ocmPartnerID?.toLowerCase() == "ghtk"
                        && deliveryDelegate.saInvoice.shippingPartnerType == CustomerType2.ORGANIZATION.value
                    ) {
                        itemList.add(streetItem)
                    }
                } else {
                    itemList.add(locationTextItem)
                    itemList.add(wardTextItem)
                }
                itemList.add(shippingFeeItem)
                itemList.add(depositItem)
                itemList.add(saleChannelItem)
                // The COD row shows the invoice's remainAmount, so it stays current only when
                // refreshItems runs after totals change.
                codItem.setRemainAmount(presenter?.getInvoice()?.remainAmount)
                itemList.add(codItem)
                if (presenter != null) {
                    // The banner appears only with a presenter, in the complete-delivery-invoice
                    // flow, and when validate(false) returns false.
                    if (presenter?.validate(false) == false
                        && deliveryDelegate.deliveryFlow.isCompleteDeliveryInvoiceFlow()
                    ) {
                        SharedStringHolder.value = getStringById(R.string.delevery_info_label_warning_not_enough_recipient_information)
                        itemList.add(0, SharedStringHolder)
                    }
                }
                adapterItems.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Validate the delivery's inputted values. */
    override fun validate(): Boolean {
        val presenter = this.presenter
        // Returns false when there is no presenter.
        return presenter?.validate() ?: false
    }

    override fun showAmount(deposit: String, amount: Double) {
        try {
            depositTypeItem.hint = deposit
            depositAmountItem.hint = amount.formatAmount()
            // Only the two-column deposit row is rebound.
            adapterItems.notifyItemChanged(itemList.indexOf(depositItem))
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun showWard(wardName: String) {
        try {
            // Both ward variants are written, then the list is rebuilt.
            wardItem.hint = wardName
            wardTextItem.text = wardName
            refreshItems()
        } catch (e: Exception) {
            logException(e)
        }
    }

    /** Turn COD on or off for the invoice. */
    fun updateCod(enable: Boolean) {
        // Sets isCOD on the presenter's invoice, syncs it, copies the flag back into codItem,
        // rebinds that row and hides the ship-info tab.
        try {
            presenter?.getInvoice()?.isCOD = enable
            presenter?.syncInvoice()
            updateCodFlag()
            adapterItems.notifyItemChanged(itemList.indexOf(codItem))
            deliveryDelegate.hideTab(DeliveryTab.SHIP_INFO)
        } catch (e: Exception) {
            logException(e)
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_receiver_info
}
