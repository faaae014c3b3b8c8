/*
 * Shows and edits the shipping part of a sale invoice as one RecyclerView list. The list is built
 * from reusable row-model objects held in itemList and drawn by MultiTypeAdapter. Each row type is
 * registered to an adapter whose callbacks route to dispatchItemAction or applyTextChange. Those
 * handlers open pickers, dialogs and sub-screens and write the results straight into the
 * presenter's invoice. The presenter reports back through the ShipInfoDetailView overrides, and
 * hideProgress posts bindInvoiceToViews, which rebuilds the row order and refills every row from
 * the invoice. initViews must run setupItems before setupRecyclerView, and deliveryDelegate must
 * be set before createPresenter unless the parent fragment implements DeliveryInfoView.
 */
package app.vendor.fee

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.navigation.NavigationFragment
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.StringUtils
import app.ui.selection.FieldAccessory
import app.ui.selection.FieldStyle
import app.ui.selection.FreeTextInputAdapter
import app.ui.selection.SelectionAdapter
import app.data.location.DeliveryInfoView
import app.data.location.DeliveryTab
import app.data.location.Validatable
import app.vendor.addvendor.AddVendorPersonalFragment
import app.calculatefee.shipping.CalculateFeeFragment
import app.vendor.choose.ChooseVendorFragment
import app.checkout.delivery.ui.AmountItemAdapter
import app.checkout.delivery.ui.PartnerFeeAdapter
import app.checkout.delivery.ui.PaymentTypeAdapter
import app.checkout.delivery.ui.PickupTypeAdapter
import app.checkout.delivery.ui.ServiceFeeAdapter
import app.checkout.delivery.ui.ShipPartnerAdapter
import app.checkout.delivery.ui.ShipPartnerTypeAdapter
import app.checkout.delivery.ui.ShipWarningAdapter
import app.input.types.AmountType
import app.input.types.NumericKeyboardDialog
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.customer.info.ListPopup
import app.customer.info.SpinnerAdapter
import app.customer.info.TextPopup
import h.a.a.a.e.warning.MessageDialog
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.fragment_ship_info.*
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.business.InvoiceValidator
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.business.SaleBusinessUtils
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend
import vn.com.cyretro.mshopsalephone.entities.model.ShippingInfoData
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.entities.other.PostOffice
import vn.com.cyretro.mshopsalephone.entities.other.ShopAddressGHN
import vn.com.cyretro.mshopsalephone.entities.response.VendorConnectedService
import vn.com.cyretro.mshopsalephone.enums.CustomerType2
import vn.com.cyretro.mshopsalephone.enums.DeliveryPickupShift
import vn.com.cyretro.mshopsalephone.enums.DeliveryRequirement
import vn.com.cyretro.mshopsalephone.enums.DeliveryType
import vn.com.cyretro.mshopsalephone.enums.PayerType
import vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices.ChipAdapter
import vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices.SelectExtendServicesFragment
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions

/**
 * Implements Validatable by handing validate to the presenter, and ShipInfoDetailView so the
 * presenter can push lists, fees and services back into the rows below.
 */
class ShipInfoFragment : NavigationFragment<ShipInfoPresenter>(), ShipInfoDetailView, Validatable {

    /**
     * The delegate is kept in a field, not in the arguments Bundle; a page the system recreates
     * takes its host delivery info screen in createPresenter.
     */
    companion object Factory {
        fun create(deliveryDelegate: DeliveryInfoView): ShipInfoFragment {
            val arguments = Bundle()
            val fragment = ShipInfoFragment()
            // The delegate is assigned before the system can call createPresenter, so the
            // isInitialized check there keeps this value instead of casting the parent fragment.
            fragment.deliveryDelegate = deliveryDelegate
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Set either by create or by createPresenter from the parent fragment; reading it before
     * either has run throws UninitializedPropertyAccessException.
     */
    lateinit var deliveryDelegate: DeliveryInfoView
    /**
     * Every row model is created once per fragment and reused. rebuildItemList clears and re-adds
     * these same instances, and dispatchItemAction and indexOf find rows by comparing them against
     * these fields.
     */
    private val shipperTypeItem = ReceiverTypeHolder()
    /**
     * Both option lists stay empty until initListeners fills them; a work shift or requirement
     * popup opened before then lists nothing.
     */
    private var workShifts: List<DeliveryPickupShift> = emptyList()
    private var requireOrderOptions: List<DeliveryRequirement> = emptyList()
    private val partnerNameItem = SyncState.Partner()
    /**
     * Drawn by the PickupTypeAdapter registered for ShippingPlaceholder. Choosing a pickup type
     * there rewrites the invoice's pickupType and rebuilds the list.
     */
    private var branchItem = ShippingPlaceholder()
    private val addressItem = SyncState.ShopAddress()
    private val postOfficeItem = SyncState.PostOfficeAddress()
    private val serviceTypeItem = SyncState.ServiceType()
    /**
     * Chip row of extra services, inserted after the service type row only for the VTP partner ID.
     * It gets its list from showExtraServices.
     */
    private val vtpFeeItem = ExtraServicesHolder()
    /**
     * Selection row for extra services, inserted after the service type row only for the ghtk
     * partner ID. Its hint is the name of the first selected extra.
     */
    internal val extraServicesItem = SyncState.ExtendServices()
    private val phoneItem = ShipTextField.Phone()
    private val codeItem = ShipTextField.Code()
    /**
     * The fee row is drawn by PartnerFeeAdapter, and its click types are routed to
     * dispatchItemAction under the partnerFeeItem branch.
     */
    private val partnerFeeItem = SyncState.ReadyState()
    private val noteItem = ShipTextField.Note()
    internal val shipDateItem = SyncState.ShipDate()
    private val paymentTypeItem = PaymentTypeHolder()
    /**
     * Declared invoice value row. code is set to ghtk or VTP when the row is inserted, and that
     * decides which tooltip its icons show; amount is what getShippingFee returns.
     */
    private val insuranceItem = SyncState.PricedCode()
    internal val workShiftItem = SyncState.WorkShift()
    internal val requireOrderItem = SyncState.RequireOrder()

    /**
     * rebuildItemList sets the same maxLines again each time it re-adds these rows, so these
     * values only matter for the first item list.
     */
    init {
        codeItem.maxLines = 5
        noteItem.maxLines = 6
    }

    /**
     * Starting order before any invoice is read. The adapter keeps a reference to this exact list,
     * so later changes are made in place with clear and add rather than by reassigning it.
     */
    internal val itemList = mutableListOf<Any>(
        shipperTypeItem,
        partnerNameItem,
        serviceTypeItem,
        partnerFeeItem,
        codeItem,
        noteItem,
        shipDateItem
    )

    /**
     * Because the adapter shares itemList, every insert or removal in itemList must be followed by
     * a notify call before the RecyclerView lays out again.
     */
    internal val adapter = MultiTypeAdapter(itemList)

    /**
     * Formats the limit with its currency unit into the warning text. A failure to build or show
     * the dialog is logged and not rethrown.
     */
    private fun showCodLimitWarning(limitCodAmount: Double) {
        try {
            val message = ResourceUtils.getFormattedString(
                R.string.msg_warning_ahamove_cod_amount,
                NumberFormatter.formatWithUnit(limitCodAmount, true)
            )
            val popup = MessageDialog(message)
            popup.show(childFragmentManager, null)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Inserts the partner-specific row right after the service type row. takeIf { it > 0 } skips
     * the insertion when that row is missing (-1), and contains() stops a second copy on repeated
     * calls. Example: with the service type row at index 4, a VTP partner gets the chip row at
     * index 5.
     */
    private fun addPartnerItems(partnerId: String?) {
        val position = itemList.indexOf(serviceTypeItem).takeIf { it > 0 }
        if (position != null) {
            if (partnerId.equals("VTP", ignoreCase = true) && !itemList.contains(vtpFeeItem)) {
                itemList.add(position + 1, vtpFeeItem)
            }
            if (partnerId.equals("ghtk", ignoreCase = true) && !itemList.contains(extraServicesItem)
            ) {
                itemList.add(position + 1, extraServicesItem)
            }
        }
    }

    /**
     * Limits are compared with a strict greater-than, so an amount equal to the limit passes.
     * Example: HAN-SAMEDAY with remainAmount 1,500,000 exceeds 1,000,000, so the warning shows and
     * false is returned; an unlisted service is compared with infinity and always passes.
     */
    private fun isWithinCodLimit(saInvoice: SAInvoice, service: VendorConnectedService): Boolean {
        // COD limit per service; services not listed have no limit
        val limit: Double = when (service.serviceID) {
            "HAN-SAMEDAY" -> 1_000_000.0
            "HAN-BIKE" -> 10_000_000.0
            "HAN-POOL" -> 1_000_000.0
            "HAN-EXPRESS" -> 10_000_000.0
            "HAN-DG" -> 10_000_000.0
            else -> Double.POSITIVE_INFINITY
        }

        if (saInvoice.remainAmount > limit) {
            showCodLimitWarning(limit)
            return false
        }
        return true
    }

    /**
     * Pushes the full-screen selector with the presenter's current extras. When the user finishes,
     * the presenter stores the chosen services and the selector is popped. Nothing happens when
     * the presenter or its list is null.
     */
    private fun openExtraServiceSelector() {
        try {
            val extraServices = presenter?.getExtraServices()
            if (extraServices != null) {
                val fragment = SelectExtendServicesFragment.newInstance(extraServices)
                fragment.setOnSelectServicesDone { services ->
                    presenter?.updateExtraServices(services)
                    navigator?.pop()
                }
                pushFragmentDelayed(fragment)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Runs checks in order and stops at the first failure. For an organization partner it needs a
     * vendor, then a shop address if the partner is GHN, then a selected branch, so a GHN partner
     * also needs a branch. A connected vendor then needs district, province and ward on the
     * invoice. Only after that does it pick where the service list comes from.
     */
    private fun onShippingServiceClicked(view: View) {
        presenter?.let { presenter ->
            presenter.getInvoice()?.let { saInvoice ->
                if (saInvoice.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                    if (saInvoice.vendorOrganization == null) {
                        showToast(
                            ResourceUtils.getString(R.string.ship_info_msg_validate_service_type)
                        )
                        return
                    } else if (deliveryDelegate.shopAddress == null && saInvoice.vendorOrganization
                            ?.ocmPartnerID == "GHN"
                    ) {
                        showToast(
                            ResourceUtils.getString(R.string.ship_info_msg_validate_shop_id)
                        )
                        return
                    } else if (deliveryDelegate.selectedBranch == null) {
                        showToast(ResourceUtils.getString(R.string.ship_info_msg_validate_shop_id))
                        return
                    }
                }

                // Missing destination codes for a connected vendor show a toast and also call
                // clearForm on the host, not only the toast.
                if (saInvoice.vendorOrganization?.isConnected == true && (saInvoice.toDistrictID
                        .isNullOrEmpty() ||
                            saInvoice.toProvinceOrCityID.isNullOrEmpty() ||
                            saInvoice.toWardOrCommuneID.isNullOrEmpty())
                ) {
                    showToast(
                        ResourceUtils.getString(R.string.ship_info_msg_validate_service_type2),
                    )
                    deliveryDelegate.clearForm()
                    return
                }

                // A connected partner uses the vendor's cached listServiceConnected when present:
                // an empty list gets a toast and a non-empty one opens the popup. With no cache, a
                // branch address warning blocks the request, or else the presenter fetches the
                // services anchored to this view.
                if (saInvoice.hasConnectedShippingPartner) {
                    val vendor = saInvoice.vendorOrganization
                    val connectedWithServices = vendor?.listServiceConnected
                    if (connectedWithServices != null) {
                        when {
                            connectedWithServices.isEmpty() -> showToast(
                                ResourceUtils.getString(R.string.delivery_service_cell_label_no_support)
                            )

                            else -> showConnectedServices(connectedWithServices, view)
                        }
                    } else {
                        val warningMessage = SaleBusinessUtils.getBranchAddressWarning(deliveryDelegate.selectedBranch)
                        if (warningMessage.isNotEmpty()) {
                            showMessage(warningMessage)
                        } else {
                            presenter.loadServices(view)
                        }
                    }
                } else {
                    // A partner that is not connected keeps its services as one string separated
                    // by semicolons, and that string is split into plain names for the string
                    // picker.
                    val services =
                        saInvoice.vendorOrganization?.listService?.split(";")
                    when {
                        services == null || services.isEmpty() -> showToast(
                            ResourceUtils.getString(R.string.delivery_service_cell_label_no_support)
                        )

                        else -> showServicePicker(services, view)
                    }
                }
            }
        }
    }

    /**
     * Shows the presenter's extra services in an anchored popup. Clicks go to
     * ExtraServiceSelector, which gets the popup, the list, this fragment and the anchor view.
     */
    private fun showExtraServicesPicker(view: View) {
        try {
            val extraServices = presenter?.getExtraServices()
            if (extraServices != null) {
                context?.let { ctx ->
                    val popup = ListPopup(
                        ctx,
                        view,
                        extraServices
                    )
                    val adapter =
                        SpinnerAdapter<ServiceExtend.ExtraService>()
                    adapter.callback = ExtraServiceSelector(
                            popup, extraServices, this, view
                        )
                    popup.registerType(ServiceExtend.ExtraService::class.java, adapter)
                    popup.show()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The dialog opens on the invoice's delivery date or, if none is set, on the default delivery
     * date. The same Calendar instance is handed to DeliveryDateListener, so the listener starts
     * from that date.
     */
    private fun showDeliveryDatePicker() {
        try {
            val p = presenter
            if (p != null) {
                val calendar = DateFormatter.getCalendar(false)
                val deliveryDate: Date = p.getInvoice().deliveryDate ?: SaleBusinessUtils.getDefaultDeliveryDate()
                calendar.setTime(deliveryDate)
                val context = context
                if (context != null) {
                    // Calendar.MONTH is zero-based, and so is the month that DatePickerDialog
                    // expects, so the value passes through unchanged.
                    val pickerDialog = DatePickerDialog(
                        context,
                        DeliveryDateListener(calendar, this),
                        calendar[Calendar.YEAR],
                        calendar[Calendar.MONTH],
                        calendar[Calendar.DAY_OF_MONTH]
                    )
                    pickerDialog.show()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The list is rebuilt first so that the later refreshes write into rows that are in their
     * final positions. The method notifies only the fee row itself; callers such as hideProgress
     * call notifyDataSetChanged afterwards. Any exception is logged and leaves the rows as far as
     * they had been updated.
     */
    private fun bindInvoiceToViews() {
        try {
            rebuildItemList()
            refreshVendorItems()
            refreshShippingServiceItems()
            refreshPartnerServices()

            // With no presenter or invoice, the payment row shows SHOP_PAY.
            val paymentMode = presenter?.getInvoice()?.shippingPaymentType_2 ?: PayerType.SHOP_PAY
            paymentTypeItem.paymentType = paymentMode

            val deliveryCode = presenter?.getInvoice()?.deliveryCode ?: ""
            codeItem.text = deliveryCode

            refreshShippingFee()

            val note = presenter?.getInvoice()?.description ?: ""
            noteItem.text = note

            // The date row shows the delivery date as dd/MM/yyyy in its hint, or an empty hint
            // when there is no date or formatting returns null.
            shipDateItem.hint = (
                presenter?.getInvoice()?.deliveryDate?.let {
                    DateFormatter.format(
                        it,
                        "dd/MM/yyyy"
                    ) ?: ""
                } ?: "")

            val invoiceValue = presenter?.getInvoice()?.invoiceValueAmount
            // A null invoice value is shown as 0.0.
            insuranceItem.amount = NumberFormatter.firstNonNull(invoiceValue, 0.0)
            presenter?.hideDialog()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * With no service ID chosen, the presenter is only asked to show progress. Otherwise, for VTP
     * or ghtk partners matched without regard to case, the partner rows are inserted and the
     * extras are loaded. The presenter answers through showExtraServices.
     */
    private fun refreshPartnerServices() {
        val serviceId = presenter?.getInvoice()?.serviceID
        if (serviceId.isNullOrEmpty()) {
            presenter?.showProgress()
        } else {
            val serverIds = listOf("VTP", "ghtk")
            if (serverIds.any { it.equals(presenter?.getInvoice()?.vendorOrganization?.ocmPartnerID, true) }) {
                addPartnerItems(presenter?.getInvoice()?.vendorOrganization?.ocmPartnerID)
                presenter?.loadExtraServices()
            }
        }
    }

    /**
     * Sets the fixed titles, placeholders and flags of each row, then binds the invoice so the
     * rows hold values before setupRecyclerView attaches the adapter.
     */
    private fun setupItems() {
        partnerNameItem.title = (
            ResourceUtils.getString(R.string.ship_info_label_partner)
        )
        partnerNameItem.isEditable = true
        partnerNameItem.description = (
            ResourceUtils.getString(R.string.common_label_placeholder_textfield2)
        )
        partnerNameItem.isClearable = true
        partnerNameItem.maxLength = -1

        addressItem.title = (
            ResourceUtils.getString(R.string.ship_info_label_shop_id)
        )
        addressItem.isEditable = true
        addressItem.description = (
            ResourceUtils.getString(R.string.common_label_placeholder_textfield2)
        )
        addressItem.isClearable = false
        addressItem.maxLength = -1

        postOfficeItem.title = (
            ResourceUtils.getString(R.string.ship_info_label_post_office)
        )
        postOfficeItem.isEditable = true
        postOfficeItem.description = (
            ResourceUtils.getString(R.string.common_label_placeholder_textfield2)
        )
        postOfficeItem.isClearable = false
        postOfficeItem.maxLength = -1

        serviceTypeItem.title = (
            ResourceUtils.getString(R.string.ship_info_label_service_type)
        )
        serviceTypeItem.description = (
            ResourceUtils.getString(R.string.common_label_placeholder_textfield2)
        )
        serviceTypeItem.isEditable = true

        extraServicesItem.title = (
            ResourceUtils.getString(R.string.ship_info_label_extend_services)
        )
        extraServicesItem.description = (
            ResourceUtils.getString(R.string.common_label_placeholder_textfield2)
        )
        extraServicesItem.isEditable = true

        phoneItem.description = (
            ResourceUtils.getString(R.string.ship_info_label_phonenumber)
        )
        phoneItem.hint = ResourceUtils.getString(R.string.common_label_placeholder_textfile)
        phoneItem.inputType = InputType.TYPE_CLASS_PHONE

        codeItem.description = (ResourceUtils.getString(
            R.string.ship_info_label_code
        ))
        codeItem.hint = ResourceUtils.getString(R.string.common_label_placeholder_textfile)

        partnerFeeItem.title = (
            ResourceUtils.getString(R.string.ship_info_label_partner_fee)
        )

        // This calculator flag is only the starting state. setupItems ends with bindInvoiceToViews,
        // and its refreshShippingFee call sets it again from the invoice whenever one
        // exists.
        if (RolePermissions.canCalculateShippingFee()) {
            partnerFeeItem.isCalculatorEnabled = true
            partnerFeeItem.maxLength = R.drawable.ic_calculator
        } else {
            partnerFeeItem.isCalculatorEnabled = false
        }

        noteItem.description = (
            ResourceUtils.getString(R.string.ship_info_label_note)
        )
        noteItem.hint = ResourceUtils.getString(R.string.common_label_placeholder_textfile)

        shipDateItem.title = (
            ResourceUtils.getString(R.string.ship_info_label_ship_date)
        )

        workShiftItem.title = (
            ResourceUtils.getString(R.string.ship_info_order_pick_work_shift)
        )
        workShiftItem.isEditable = true
        workShiftItem.description = (
            ResourceUtils.getString(R.string.delivery_info_order_pick_shift_none)
        )
        workShiftItem.isClearable = true
        workShiftItem.maxLength = -1

        requireOrderItem.title = (
            ResourceUtils.getString(R.string.ship_info_require_order)
        )
        requireOrderItem.isEditable = true
        requireOrderItem.description = (
            ResourceUtils.getString(R.string.delivery_info_require_order_none)
        )
        requireOrderItem.isClearable = true
        requireOrderItem.maxLength = -1

        // Must stay last: it overwrites hints, contents and the fee flags set above from the
        // current invoice.
        bindInvoiceToViews()
    }

    /**
     * Decides the value, enabled state, calculator flag and title-icon flag of the partner fee row.
     * There are three cases: organization where the shop pays, organization where someone else
     * pays, and personal shipping.
     */
    private fun refreshShippingFee() {
        // Does nothing when there is no presenter or invoice, so the row keeps its previous state.
        presenter?.getInvoice()?.let {
            if (it.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                if (it.shippingPaymentType == PayerType.SHOP_PAY.value) {
                    partnerFeeItem.content = (
                        NumberFormatter.formatAmount(it.shippingPartnerAmount)
                    )
                    partnerFeeItem.isCalculatorEnabled = true
                    // When the shop pays, the fee row is disabled only for a connected partner whose
                    // vendor does not use one same shipping amount.
                    val isVisible = when {
                        !it.hasConnectedShippingPartner -> true
                        else -> it.vendorOrganization?.isSameShippingAmount == true
                    }
                    partnerFeeItem.isEnabled = isVisible
                    // The title icon shows only when all of these hold: the partner is connected, a
                    // service ID is chosen, the partner ID is VTP or ghtk, and the vendor's
                    // same-amount flag is explicitly false.
                    var isEditable = false
                    if (it.hasConnectedShippingPartner) {
                        if (!it.serviceID.isNullOrEmpty()) {
                            val serverIds = listOf("VTP", "ghtk")
                            if (serverIds.any { targetId -> targetId.equals(it.vendorOrganization?.ocmPartnerID, true) }) {
                                isEditable = it.vendorOrganization?.isSameShippingAmount == false
                            }
                        }
                    }
                    partnerFeeItem.isIconVisible = isEditable
                } else {
                    partnerFeeItem.isCalculatorEnabled = false
                    partnerFeeItem.isIconVisible = false
                    val ecomVendor = it.vendorOrganization
                    // A connected vendor with a non-shop payer shows a fee of 0 and disables the row.
                    // The invoice's own partner amount is left untouched.
                    if (ecomVendor?.isConnected == true) {
                        partnerFeeItem.content = (
                            NumberFormatter.formatAmount(0.0)
                        )
                        partnerFeeItem.isEnabled = false
                    } else {
                        partnerFeeItem.content = (
                            NumberFormatter.formatAmount(it.shippingPartnerAmount)
                        )
                        partnerFeeItem.isEnabled = true
                    }
                }
            } else {
                partnerFeeItem.content = (
                    NumberFormatter.formatAmount(it.shippingPartnerAmount)
                )
                partnerFeeItem.isEnabled = true
                partnerFeeItem.isCalculatorEnabled = false
                partnerFeeItem.isIconVisible = false
            }
            // The index is looked up again each time, because the warning banner and the inserted
            // partner rows move the fee row.
            adapter.notifyItemChanged(itemList.indexOf(partnerFeeItem))
        }
    }

    /**
     * Runs once, 400 ms later, on the RecyclerView's own queue. Item types are registered there
     * before the adapter is attached. Turning off change animations stops the many
     * notifyItemChanged calls from cross-fading rows.
     */
    private fun setupRecyclerView() {
        rcvInputShipInfo?.postDelayed({
            (rcvInputShipInfo?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            registerItemTypes()
            rcvInputShipInfo?.layoutManager = LinearLayoutManager(context)
            rcvInputShipInfo?.adapter = adapter
        }, 400)
    }

    /**
     * Uses ORGANIZATION when the invoice has no partner type. It then writes the resolved type's
     * value back so the invoice and the type row agree before the rest of the list is chosen from
     * that type.
     */
    private fun rebuildItemList() {
        val shippingPartnerType = presenter?.getInvoice()?.shippingPartnerType ?: CustomerType2.ORGANIZATION.value
        shipperTypeItem.type = CustomerType2.fromValue(shippingPartnerType)

        presenter?.getInvoice()?.shippingPartnerType = shipperTypeItem.type.value

        itemList.clear()
        // The personal list has a phone row where the organization list has the service type row,
        // and it has no branch, address, payment or pickup rows.
        if (isPersonalShipping()) {
            itemList.addAll(
                listOf(
                    shipperTypeItem,
                    partnerNameItem,
                    phoneItem.apply { maxLines = 5 },
                    partnerFeeItem,
                    codeItem.apply { maxLines = 5 },
                    noteItem.apply { maxLines = 6 },
                    shipDateItem
                )
            )
        } else {
            itemList.addAll(
                listOf(
                    shipperTypeItem,
                    partnerNameItem,
                    serviceTypeItem,
                    partnerFeeItem,
                    codeItem.apply { maxLines = 5 },
                    noteItem.apply { maxLines = 6 },
                    shipDateItem
                )
            )
            if (!isPersonalShipping()) {
                val connectedPartner = presenter?.getInvoice()?.vendorOrganization
                if (connectedPartner != null && itemList.size > 2) {
                    if (presenter?.getInvoice()?.pickupType == DeliveryType.DROP_OFF.value && presenter?.getInvoice()?.vendorOrganization
                            ?.ocmPartnerID == "GHN") {
                        // Inserting at index 2 in reverse order leaves branch, address and then
                        // post office after the partner name row. The post office row appears only
                        // for GHN with DROP_OFF pickup.
                        itemList.add(2, postOfficeItem)
                    }
                    itemList.add(2, addressItem)
                    itemList.add(2, branchItem)

                    if (presenter?.getInvoice()?.vendorOrganization
                            ?.ocmPartnerID != "VNP") {
                        // Example without a post office row: [type, name, branch, address,
                        // service, fee, …] becomes [type, name, branch, address, service, payment,
                        // fee, …]. With the post office row, index 5 comes before the service row
                        // instead.
                        itemList.add(5, paymentTypeItem)
                    }

                    if (presenter?.getInvoice()?.vendorOrganization
                            ?.ocmPartnerID.equals("ghtk", ignoreCase = true)) {
                        // The three rows are inserted in reverse at the code row's index, so they
                        // end up as insurance, work shift and requirement just before the code
                        // row. The insurance row is marked ghtk for its tooltips.
                        val fixedIndex = itemList.indexOf(codeItem)
                        if (fixedIndex > 0) {
                            itemList.add(fixedIndex, requireOrderItem)
                            itemList.add(fixedIndex, workShiftItem)
                            insuranceItem.code = "ghtk"
                            itemList.add(fixedIndex, insuranceItem)
                        }
                    }
                }
            }
        }

        // Warning banner on top when the delivery information is incomplete
        presenter?.let { p ->
            val invoice = p.getInvoice()
            // At most one banner is added, because when takes only the first true branch. Every
            // branch also needs the complete-delivery-invoice flow. The banner goes to index 0
            // after all other rows are placed.
            val isPartnerMissing = SAInvoiceBL.getInstance().isShippingPartnerMissing(invoice)

            when {
                isPartnerMissing && p.getDeliveryFlow()
                    .isCompleteDeliveryInvoiceFlow() -> {
                    // For a COD invoice the missing-partner banner uses the COD text; otherwise it
                    // uses the partner fee text.
                    val warningMessage = if (invoice?.isCOD == true) {
                        ResourceUtils.getString(R.string.delivery_info_label_warning_cod)
                    } else {
                        ResourceUtils.getString(R.string.delivery_info_label_warning_partner_fee)
                    }
                    // SharedStringHolder is an object used without a constructor call, so every rebuild sets
                    // the message on the same single instance.
                    val warningItem = SharedStringHolder
                    warningItem.value = warningMessage
                    itemList.add(0, warningItem)
                }

                !p.hasEnoughPostOffice() && p.getDeliveryFlow().isCompleteDeliveryInvoiceFlow() -> {
                    val warningMessage =
                        ResourceUtils.getString(R.string.delevery_info_label_warning_not_enough_post_office)
                    val warningItem = SharedStringHolder
                    warningItem.value = warningMessage
                    itemList.add(0, warningItem)
                }

                !InvoiceValidator.isDeliveryServiceValid(invoice) && p.getDeliveryFlow().isCompleteDeliveryInvoiceFlow() -> {
                    val warningMessage =
                        ResourceUtils.getString(R.string.delevery_info_label_warning_not_enough_delivery_service)
                    val warningItem = SharedStringHolder
                    warningItem.value = warningMessage
                    itemList.add(0, warningItem)
                }
            }
        }
    }

    /**
     * A chip's delete action only toggles that service in the presenter; the chips redraw when the
     * presenter calls showExtraServices again.
     */
    private fun selectExtraService(extraService: ServiceExtend.ExtraService) {
        presenter?.toggleExtraService(extraService)
    }

    /**
     * Starts from the stored invoice value, then the total item amount, then 0. Only a positive
     * amount is accepted: it updates the row and the invoice, rebinds and closes the dialog. Zero
     * or less shows a toast and leaves the dialog open.
     */
    private fun showInvoiceValueDialog() {
        try {
            val numpad = NumericKeyboardDialog()
            val initValueStr = presenter?.getInvoice()?.invoiceValueAmount
                ?: NumberFormatter.firstNonNull(presenter?.getInvoice()?.totalItemAmount, 0.0)
            numpad.setInitialValue(initValueStr)
            numpad.setTitle(AppResourceManager.getInstance().getString(R.string.take_bill_label_enter_money))
            numpad.setInputMode(AmountType.MONEY)
            numpad.setCallbacks(
                onCancel = { _, _ -> },
                onAccept = { dialog, amount ->
                    if (amount > 0) {
                        insuranceItem.amount = amount
                        presenter?.getInvoice()?.invoiceValueAmount = amount
                        hideProgress()
                        dialog.dismiss()
                    } else {
                        showToast(
                            ResourceUtils.getString(R.string.take_bill_msg_valite_invoice_value)
                        )
                    }
                }
            )
            numpad.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Unlike the invoice value dialog, any amount, 0 included, is accepted. Only the invoice is
     * changed; the fee row picks the value up when hideProgress rebinds through
     * refreshShippingFee.
     */
    private fun showShippingFeeDialog() {
        try {
            val numpad = NumericKeyboardDialog()
            val feeProvided = presenter?.getInvoice()?.shippingPartnerAmount ?: 0.0
            numpad.setInitialValue(feeProvided)
            numpad.setTitle(AppResourceManager.getInstance().getString(R.string.take_bill_label_enter_money))
            numpad.setInputMode(AmountType.MONEY)
            numpad.setCallbacks(
                onCancel = { _, _ -> },
                onAccept = { dialog, amount ->
                    presenter?.getInvoice()?.shippingPartnerAmount = amount
                    hideProgress()
                    dialog.dismiss()
                }
            )
            numpad.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * False when there is no presenter or invoice, so those cases are treated as organization
     * shipping.
     */
    private fun isPersonalShipping() = presenter?.getInvoice()?.shippingPartnerType ==
            CustomerType2.PERSONAL.value

    /**
     * Personal shipping pushes a vendor chooser keyed by the invoice refNo, and a pick is passed
     * to presenter.showVendor. Organization shipping opens an anchored popup of connected vendors,
     * or an empty one if the presenter gives null, handled by VendorPicker.
     */
    private fun showVendorPicker(view: View) {
        try {
            if (isPersonalShipping()) {
                val fragment = ChooseVendorFragment.newInstance(
                    presenter?.getInvoice()?.refNo.orEmpty()
                )
                fragment.onVendorSelected = {
                    presenter?.showVendor(it)
                }
                pushFragmentDelayed(fragment)
                return
            }
            context?.let { ctx ->
                val popup = ListPopup(
                    ctx,
                    view,
                    presenter?.getConnectedVendors() ?: listOf()
                )
                val listener = VendorPicker(popup, this, view)

                val adapter = ShipPartnerAdapter()
                adapter.listener = listener

                popup.registerType(
                    Vendor::class.java,
                    adapter
                )
                popup.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Rows are matched by instance. Phone text may be stored as null, while code and note fall
     * back to an empty string. Any other text row is ignored.
     */
    private fun applyTextChange(item: ShipTextField, editable: Editable?) {
        try {
            when (item) {
                phoneItem -> presenter?.getInvoice()?.shippingPartnerTel = editable?.toString()
                codeItem -> presenter?.getInvoice()?.deliveryCode = editable?.toString() ?: ""
                noteItem -> presenter?.getInvoice()?.description = editable?.toString() ?: ""
                else -> Unit
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Each row maps its accessory type to an action. On a selection row the row and its drop-down
     * open the list, CLEAR clears it and the end icon adds (partner row). On the fee row the
     * content opens manual entry, the calculator icon (ICON) opens fee calculation, and the title
     * icon shows the fee breakdown.
     */
    private fun dispatchItemAction(item: FieldStyle, type: FieldAccessory, view: View) {
        try {
            when (item) {
                partnerNameItem -> when (type) {
                    FieldAccessory.VIEW -> showVendorPicker(view)
                    FieldAccessory.DROPDOWN -> showVendorPicker(view)
                    // CLEAR on the partner row calls presenter.openVendorSetup; ICON calls
                    // showPersonalVendorPicker, which acts only for personal shipping.
                    FieldAccessory.CLEAR -> presenter?.openVendorSetup()
                    FieldAccessory.ICON -> showPersonalVendorPicker()
                    else -> Unit
                }
                addressItem -> when (type) {
                    FieldAccessory.VIEW -> presenter?.loadShopAddresses(view)
                    FieldAccessory.DROPDOWN -> presenter?.loadShopAddresses(view)
                    else -> Unit
                }
                postOfficeItem -> when (type) {
                    FieldAccessory.VIEW -> presenter?.loadPostOffices(view)
                    FieldAccessory.DROPDOWN -> presenter?.loadPostOffices(view)
                    else -> Unit
                }
                serviceTypeItem -> onShippingServiceClicked(view)
                extraServicesItem -> showExtraServicesPicker(view)
                shipDateItem -> showDeliveryDatePicker()
                partnerFeeItem -> when (type) {
                    FieldAccessory.VIEW -> showShippingFeeDialog()
                    FieldAccessory.ICON -> openShopAddressSelector()
                    FieldAccessory.ICON_TITLE -> showFeeBreakdown(view)
                    else -> Unit
                }
                // The plain icon shows a tooltip only for a ghtk-coded row. The title icon shows
                // the ghtk text, or the generic insurance text naming the vendor or a fallback
                // partner label.
                insuranceItem -> when (type) {
                    FieldAccessory.VIEW -> showInvoiceValueDialog()
                    FieldAccessory.ICON -> {
                        if ("ghtk".equals(insuranceItem.code, ignoreCase = true)) {
                            showMessageTooltip(
                                ResourceUtils.getString(R.string.delivery_info_msg_ghtk_insurance_fee_accrued),
                                view
                            )
                        }
                    }
                    FieldAccessory.ICON_TITLE -> {
                        val message = if ("ghtk".equals(insuranceItem.code, ignoreCase = true)) {
                            ResourceUtils.getString(R.string.delivery_info_msg_ghtk_insurance_fee)
                        } else {
                            ResourceUtils.getFormattedString(
                                R.string.delivery_info_msg_insurance_fee,
                                StringUtils.orDefault(
                                    presenter?.getInvoice()?.vendorOrganization?.vendorName,
                                    ResourceUtils.getString(R.string.order_detail_from_website_shipping_method_partner)
                                )
                            )
                        }
                        showMessageTooltip(message, view)
                    }
                    else -> Unit
                }
                workShiftItem -> when (type) {
                    // Both the row and its drop-down open the same popup of the shift list that
                    // initListeners loaded; WorkShiftPicker handles the choice.
                    FieldAccessory.VIEW, FieldAccessory.DROPDOWN -> {
                        context?.let { ctx ->
                            val popup =
                                ListPopup(
                                    ctx,
                                    view,
                                    workShifts
                                )
                            val adapter =
                                SpinnerAdapter<DeliveryPickupShift>()
                            adapter.callback = WorkShiftPicker(popup, this, view)
                            popup.registerType(
                                DeliveryPickupShift::class.java,
                                adapter
                            )
                            popup.show()
                        }
                    }
                    // CLEAR passes NONE to the presenter, blanks the hint and redraws only this
                    // row.
                    FieldAccessory.CLEAR -> {
                        presenter?.setPaymentType(DeliveryPickupShift.NONE)
                        workShiftItem.hint = ""
                        adapter.notifyItemChanged(itemList.indexOf(workShiftItem))
                    }
                    else -> Unit
                }
                requireOrderItem -> when (type) {
                    // Lists the requirement options from initListeners; OrderRequirementPicker
                    // handles the choice.
                    FieldAccessory.VIEW, FieldAccessory.DROPDOWN -> {
                        context?.let { ctx ->
                            val popup =
                                ListPopup(
                                    ctx,
                                    view,
                                    requireOrderOptions
                                )
                            val adapter =
                                SpinnerAdapter<DeliveryRequirement>()
                            adapter.callback = OrderRequirementPicker(popup, this, view)
                            popup.registerType(
                                DeliveryRequirement::class.java,
                                adapter
                            )
                            popup.show()
                        }
                    }
                    // CLEAR passes DeliveryRequirement.NONE to presenter.setDeliveryFlow, blanks
                    // the hint and redraws only this row.
                    FieldAccessory.CLEAR -> {
                        presenter?.setDeliveryFlow(DeliveryRequirement.NONE)
                        requireOrderItem.hint = ""
                        adapter.notifyItemChanged(itemList.indexOf(requireOrderItem))
                    }
                    else -> Unit
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Only for personal shipping. After a vendor is added, the presenter reloads the personal
     * vendor list before showVendor is called with the new vendor.
     */
    private fun showPersonalVendorPicker() {
        try {
            if (isPersonalShipping()) {
                val fragment = AddVendorPersonalFragment.newInstance()
                fragment.setOnVendorAddedListener {
                    presenter?.reloadPersonalVendors()
                    presenter?.showVendor(it)
                }
                pushFragmentDelayed(fragment)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Needs a network connection. The invoice is brought up to date before the calculation screen is
     * pushed.
     */
    private fun openShopAddressSelector() {
        try {
            if (MISACommon.isNetworkConnected()) {
                // The host prepares the invoice before the screen is created from the same
                // delegate.
                deliveryDelegate.prepareCalculateFee()

                val fragment = CalculateFeeFragment.create(deliveryDelegate)
                // The result goes back into the host. For a same-amount vendor the vendor's fixed
                // amount wins over the calculated one. Example: fixed 30,000 and calculated 45,000
                // stores 30,000, while a null fixed amount stores 45,000. A null branch or shop
                // address keeps the host's current one.
                fragment.onConfirmCallback = { saInvoice, branch, shopAddressGHN, amount ->
                    if (saInvoice.vendorOrganization?.isSameShippingAmount == true) {
                        saInvoice.shippingPartnerAmount = (
                            saInvoice.vendorOrganization?.shippingAmount ?: amount
                        )
                    } else {
                        saInvoice.shippingPartnerAmount = amount
                    }
                    deliveryDelegate.saInvoice = saInvoice

                    presenter?.onShippingFeeCalculated()

                    if (branch != null) {
                        deliveryDelegate.selectedBranch = branch
                    }
                    if (shopAddressGHN != null) {
                        deliveryDelegate.shopAddress = shopAddressGHN
                    }
                    deliveryDelegate.updatePayment()
                    deliveryDelegate.refreshView()
                }
                pushFragmentDelayed(fragment)
            } else {
                showToast(
                    ResourceUtils.getString(R.string.ship_info_message_no_network)
                )
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Maps each row class to its adapter. All selection, amount and fee callbacks lead to
     * dispatchItemAction, and text edits lead to applyTextChange. This must run before the adapter
     * is attached, which setupRecyclerView ensures.
     */
    private fun registerItemTypes() {

        adapter.register(
            SharedStringHolder::class.java,
            ShipWarningAdapter()
        )

        adapter.register(
            ShipTextField::class.java, FreeTextInputAdapter<ShipTextField>()
                .apply {
                    textChangedListener = { item, editable ->
                        applyTextChange(
                            item,
                            editable
                        )
                    }
                }
        )

        adapter.register(
            SyncState::class.java, SelectionAdapter<SyncState>()
                .apply {
                    itemAction = { item, type, view ->
                        dispatchItemAction(
                            item,
                            type,
                            view
                        )
                    }
                }
        )

        adapter.register(
            ExtraServicesHolder::class.java,
            ChipAdapter()
                .apply {
                    onClickShowInfo = { openExtraServiceSelector() }
                    onDeleteExtraService = { selectExtraService(it) }
                }
        )

        adapter.register(
            ReceiverTypeHolder::class.java,
            ShipPartnerTypeAdapter()
                .apply {
                    // Stores the new partner type. Switching to organization copies the vendor's
                    // isConnected into hasConnectedShippingPartner. hideProgress then rebuilds the
                    // list for the new type, the receiver tab is hidden, the host is refreshed and
                    // any service extend is cleared.
                    shipPartnerListener = { shipPartnerType ->
                        presenter?.getInvoice()?.shippingPartnerType = shipPartnerType.value
                        if (shipPartnerType === CustomerType2.ORGANIZATION) {
                            presenter?.getInvoice()?.let {
                                it.vendorOrganization?.let { vendor ->
                                    it.hasConnectedShippingPartner = vendor.isConnected
                                }
                            }
                        }
                        hideProgress()
                        deliveryDelegate.hideTab(DeliveryTab.RECEIVER_INFO)
                        deliveryDelegate.refreshView()
                        deliveryDelegate.setServiceExtend(null)
                    }
                }
        )

        adapter.register(
            SyncState.PricedCode::class.java,
            AmountItemAdapter()
                .apply {
                    amountClickListener = { item, type, view -> dispatchItemAction(item, type, view) }
                }
        )

        adapter.register(
            PaymentTypeHolder::class.java,
            PaymentTypeAdapter()
                .apply {
                    // A payment change is written to the invoice, then the rows are rebound and
                    // the receiver tab is hidden; the info button opens the payment guide.
                    onTypeChanged = { type ->
                        presenter?.getInvoice()?.shippingPaymentType = type.value
                        hideProgress()
                        deliveryDelegate.hideTab(DeliveryTab.RECEIVER_INFO)
                    }
                    onInfoClick = { showGuideDialog() }
                }
        )

        adapter.register(
            ShippingPlaceholder::class.java, PickupTypeAdapter()
                .apply {
                    pickupTypeProvider = {
                        DeliveryType.fromValue(
                            presenter?.getInvoice()?.pickupType ?: 1
                        )
                    }
                    // The list is rebuilt at once, because the post office row depends on the
                    // pickup type. hideProgress then refills and notifies the whole list.
                    pickupTypeListener = { type ->
                        presenter?.getInvoice()?.pickupType = type.value
                        rebuildItemList()
                        hideProgress()
                    }
                }
        )

        adapter.register(
            SyncState.ReadyState::class.java,
            PartnerFeeAdapter()
                .apply { feeClickListener = { item, type, view -> dispatchItemAction(item, type, view) } }
        )
    }

    /**
     * Plain service names come from the vendor's listService; DeliveryServicePicker receives the
     * popup, this fragment, the anchor and the same list.
     */
    private fun showServicePicker(
        listService: List<String>,
        view: View
    ) {
        try {
            context?.let { ctx ->
                val popup = ListPopup(
                    ctx,
                    view,
                    listService
                )
                val adapter = SpinnerAdapter<String>()
                adapter.callback = DeliveryServicePicker(
                        popup,
                        this,
                        view,
                        listService
                    )
                popup.registerType(String::class.java, adapter)
                popup.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Reads the VTP service extend from the host's ecomMapping. Nothing is shown when it is
     * missing; otherwise its fee rows are listed as Triple items.
     */
    private fun showFeeBreakdown(view: View) {
        context?.let {
            val serviceExtendVTP = deliveryDelegate.ecomMapping?.customDataObject?.serviceExtend
                ?.serviceExtendVTP

            if (serviceExtendVTP != null) {
                val data = serviceExtendVTP.getServiceFee()
                ListPopup(
                    it, view,
                    data
                ).apply {
                    registerType(
                        Triple::class.java,
                        ServiceFeeAdapter()
                    )
                    show()
                }
            }
        }
    }

    /**
     * Anchors a text tooltip to the tapped view; nothing appears when the fragment has no context.
     */
    private fun showMessageTooltip(message: String, view: View) {
        try {
            context?.let { ctx ->
                TextPopup(ctx, view, message).show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Opens the payment type guide as a child dialog.
     */
    private fun showGuideDialog() {
        PaymentTypeInfoDialog().show(childFragmentManager, "")
    }

    /**
     * Only rebuilds the row order; rows refresh on the next notify from another path such as
     * hideProgress.
     */
    override fun hideBranches() {
        try {
            rebuildItemList()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * An empty branch list shows a generic error toast instead of an empty popup. Branch entries
     * may wrap to two lines, and BranchPicker gets the full list and anchor.
     */
    override fun showBranches(
        listShop: ArrayList<Branch>,
        anchorView: View
    ) {
        try {
            if (listShop.isEmpty()) {
                showToast(ResourceUtils.getString(R.string.common_msg_error))
                return
            }
            context?.let { ctx ->
                val popup = ListPopup(
                    ctx,
                    anchorView,
                    listShop
                )
                val listener = BranchPicker(popup, this, listShop, anchorView)

                val adapter =
                    SpinnerAdapter<Branch>()
                adapter.maxLines = 2
                adapter.callback = listener

                popup.registerType(Branch::class.java, adapter)
                popup.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A missing or NONE work shift leaves the current hint. A requirement value is shown as given.
     * Neither row is notified here.
     */
    override fun showShippingInfo(shippingInfoData: ShippingInfoData?) {
        try {
            val shift =
                DeliveryPickupShift.fromCode(shippingInfoData?.orderPickWorkShift).takeIf {
                    it != DeliveryPickupShift.NONE
                }
            if (shift != null) {
                workShiftItem.hint = shift.title
            }
            shippingInfoData?.orderRequirement?.let { value ->
                requireOrderItem.hint = value
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Returns the insurance row's amount, or 0.0 when it is null.
     */
    override fun getShippingFee(): Double {
        return NumberFormatter.firstNonNull(insuranceItem.amount, 0.0)
    }

    /**
     * Applies a connected service the user picked. The ahamove COD check comes first; the return
     * inside the inline let leaves this whole method. Organization invoices take the service name,
     * ID and fee: a same-amount vendor uses its fixed amount, then the service total, then 0.
     * Example: totalFee 52,000 with isSameShippingAmount false stores 52,000.
     */
    override fun handleSelectServiceConnected(
        service: VendorConnectedService,
        isSelection: Boolean
    ) {
        try {
            presenter?.let { p ->
                p.getInvoice()?.let { inv ->
                    if (("AHM".equals(service.partnerID, ignoreCase = true) && inv.isCOD && !isWithinCodLimit(inv, service))) {
                        return
                    }

                    if (inv.shippingPartnerType == CustomerType2.ORGANIZATION.value) {
                        inv.deliveryService = service.serviceName
                        inv.serviceID = service.serviceID
                        inv.shippingPartnerAmount = (
                            if (inv.vendorOrganization?.isSameShippingAmount == true) {
                                inv.vendorOrganization?.shippingAmount ?: service.totalFee ?: 0.0
                            } else {
                                service.totalFee ?: 0.0
                            }
                        )
                        refreshShippingFee()
                    }

                    serviceTypeItem.hint = service.serviceName ?: ""

                    // Only an explicit selection resets the extras. Every extra is unselected,
                    // ghtk then preselects the one whose serviceID is TC, and the presenter gets a
                    // copy of the list.
                    if (isSelection) {
                        val serverIds = listOf("VTP", "ghtk")
                        if (serverIds.any { id -> id.equals(service.partnerID, ignoreCase = true) }) {
                            addPartnerItems(service.partnerID)

                            service.extraServices?.forEach { item ->
                                item.isSelected = false
                            }
                            if ("ghtk".equals(service.partnerID, ignoreCase = true)) {
                                val tc = service.extraServices?.firstOrNull { item ->
                                    "TC".equals(item.serviceID, ignoreCase = true)
                                }
                                tc?.isSelected = true
                            }
                            presenter?.extraServices = service.extraServices?.toMutableList()
                        }
                    }

                    // A full refresh, because partner rows may have been inserted and hints
                    // changed.
                    adapter.notifyDataSetChanged()
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * vLoading is read without a null check here, so a call after the view is gone throws and is
     * logged.
     */
    override fun showLoading() {
        try {
            vLoading.visibility = View.VISIBLE
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * An empty list shows the address-empty toast. PostOfficePicker gets the popup, the list and
     * the anchor.
     */
    override fun showPostOffices(listPostOffice: ArrayList<PostOffice>, anchorView: View) {
        try {
            if (listPostOffice.isEmpty()) {
                showToast(ResourceUtils.getString(R.string.ship_info_list_address_empty))
                return
            }
            context?.let { ctx ->
                val popup = ListPopup(
                    ctx,
                    anchorView,
                    listPostOffice
                )

                val listener = PostOfficePicker(popup, this, listPostOffice, anchorView)

                val adapter =
                    SpinnerAdapter<PostOffice>()
                adapter.callback = listener

                popup.registerType(
                    PostOffice::class.java,
                    adapter
                )
                popup.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Stores the given text as both the service name and the row hint, sets serviceID to "0", and
     * sets the fee to the vendor's fixed amount for a same-amount vendor, or 0.
     */
    override fun showError(service: String) {
        try {
            presenter?.getInvoice()?.let { p ->
                p.deliveryService = service
                p.serviceID = "0"
                p.shippingPartnerAmount = (
                    if (p.vendorOrganization?.isSameShippingAmount == true) {
                        p.vendorOrganization?.shippingAmount ?: 0.0
                    } else {
                        0.0
                    }
                )

                refreshShippingFee()

                serviceTypeItem.hint = service
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The fee is replaced only when isSameShippingAmount is explicitly false; a null vendor keeps
     * the current amount. Example: a VTP totalFee of 38,000 becomes the partner amount, and a null
     * totalFee gives 0.0.
     */
    override fun showServiceExtend(serviceExtend: ServiceExtend) {
        try {
            val delegate = deliveryDelegate
            val inv = deliveryDelegate.saInvoice
            if (inv.vendorOrganization?.isSameShippingAmount == false) {
                inv.shippingPartnerAmount = (
                    NumberFormatter.firstNonNull(
                        serviceExtend.serviceExtendVTP?.totalFee, 0.0
                    )
                )
                delegate.saInvoice = inv
            }
            delegate.setServiceExtend(serviceExtend)
            refreshShippingFee()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * ConnectedServicePicker gets the popup, this fragment, the anchor and the list; this view is
     * also what onShippingServiceClicked uses for cached services.
     */
    override fun showConnectedServices(listService: List<VendorConnectedService>, view: View) {
        try {
            context?.let { ctx ->
                val popup = ListPopup(
                    ctx,
                    view,
                    listService
                )
                val listener = ConnectedServicePicker(popup, this, view, listService)

                val adapter =
                    SpinnerAdapter<VendorConnectedService>()
                adapter.callback = listener

                popup.registerType(
                    VendorConnectedService::class.java,
                    adapter
                )
                popup.show()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Same as hideProgress: a posted full rebind.
     */
    override fun refreshShipInfo() {
        hideProgress()
    }

    override fun refreshVendor() {
        refreshVendorItems()
    }

    override fun showBranchWarning(warning: String) {
        showMessage(warning)
    }

    /**
     * The presenter forgets its connected services before the rows are rebound.
     */
    fun refreshAfterSave() {
        try {
            presenter?.resetConnectedServices()
            hideProgress()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Posting defers the rebind to the RecyclerView's queue, after pending layout. The inner try
     * is needed because the posted block runs later, outside the outer try. With no RecyclerView
     * view, nothing is posted.
     */
    override fun hideProgress() {
        try {
            rcvInputShipInfo?.post {
                try {
                    bindInvoiceToViews()
                    adapter.notifyDataSetChanged()
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Same flow as showPostOffices, for GHN shop addresses handled by ShopAddressPicker.
     */
    override fun showShopAddresses(listShop: ArrayList<ShopAddressGHN>, anchorView: View) {
        try {
            if (listShop.isEmpty()) {
                showToast(ResourceUtils.getString(R.string.ship_info_list_address_empty))
                return
            }
            context?.let { ctx ->
                val popup = ListPopup(
                    ctx,
                    anchorView,
                    listShop
                )

                val listener = ShopAddressPicker(popup, this, listShop, anchorView)

                val adapter =
                    SpinnerAdapter<ShopAddressGHN>()
                adapter.callback = listener

                popup.registerType(
                    ShopAddressGHN::class.java,
                    adapter
                )
                popup.show()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun createPresenter(): ShipInfoPresenter {
        // A recreated fragment has no delegate from create, so it casts the parent fragment. This
        // throws when the parent is null or does not implement DeliveryInfoView.
        if (!::deliveryDelegate.isInitialized) deliveryDelegate = parentFragment as DeliveryInfoView
        return ShipInfoPresenter(
            this, VendorInfoRepository(), this.deliveryDelegate
        )
    }

    /**
     * Hiding is delayed 400 ms; showLoading shows at once, so a show within that delay is undone
     * when the delayed hide runs.
     */
    override fun hideLoading() {
        try {
            vLoading?.postDelayed({
                vLoading?.isVisible = false
            }, 400)
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * setupItems binds the rows before setupRecyclerView schedules attaching the adapter.
     */
    override fun initViews() {
        try {
            setupItems()
            setupRecyclerView()
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * For organization shipping the row is enabled only for a connected partner, and it is shown
     * only when there are connected vendors. Personal shipping just disables it. The host's
     * selection is cleared whenever an invoice exists.
     */
    fun refreshShippingServiceItems() {
        try {
            presenter?.getInvoice()?.let { inv ->
                if (!isPersonalShipping()) {
                    serviceTypeItem.isEnabled = inv.hasConnectedShippingPartner
                    if (presenter?.getConnectedVendors() != null && presenter?.getConnectedVendors()?.size!! > 0) {
                        serviceTypeItem.hint = inv.deliveryService ?: ""
                        serviceTypeItem.show()
                    } else {
                        serviceTypeItem.hint = ""
                        serviceTypeItem.hide()
                    }
                } else {
                    serviceTypeItem.isEnabled = false
                }
                deliveryDelegate.clearSelection()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Personal shipping shows the personal vendor's name and phone, and hides the name row when
     * there are no vendors. Organization shipping shows the organization vendor. The address and
     * post office hints are blanked first so values from the previous partner do not stay.
     */
    fun refreshVendorItems() {
        try {
            presenter?.let { p ->
                val isPersonalFlow = isPersonalShipping()
                if (isPersonalFlow) {
                    partnerNameItem.maxLength = R.drawable.ic_plus_primary_color
                    if (p.getVendors().isNotEmpty()) {
                        partnerNameItem.hint = p.getInvoice().vendorPersonal?.vendorName ?: ""
                        partnerNameItem.isVisible = true
                    } else {
                        partnerNameItem.hint = ""
                        partnerNameItem.isVisible = false
                    }
                    phoneItem.text = p.getInvoice().vendorPersonal?.tel ?: ""
                } else {
                    partnerNameItem.maxLength = -1
                    val vendor = p.getInvoice().vendorOrganization
                    if (p.getConnectedVendors().isNotEmpty()) {
                        // Example: a vendor with isSameShippingAmount and shippingAmount 25,000
                        // gets its name, a space and the same-price label with 25,000 and its
                        // unit. A null fixed amount is shown as 0. A vendor without a name gives
                        // an empty hint.
                        val name = buildString {
                            vendor?.vendorName?.let {
                                if (vendor.isSameShippingAmount) {
                                    append(it).append(" ").append(
                                        ResourceUtils.getFormattedString(
                                            R.string.label_shipping_partner_same_price,
                                            NumberFormatter.formatWithUnit(
                                                NumberFormatter.firstNonNull(
                                                    vendor.shippingAmount,
                                                    0.0
                                                ), true
                                            )
                                        )
                                    )
                                } else {
                                    append(it)
                                }
                            }
                        }
                        partnerNameItem.hint = name
                        partnerNameItem.isVisible = true
                    } else {
                        partnerNameItem.hint = ""
                        partnerNameItem.isVisible = false
                    }
                    phoneItem.text = vendor?.tel ?: ""

                    addressItem.hint = ""
                    postOfficeItem.hint = ""
                    // GHN takes the controller's shop address and post office. Other partners show
                    // the selected branch as formatted by the controller, in the address row.
                    if (vendor?.ocmPartnerID == "GHN") {
                        p.getDeliveryController()?.shopAddress?.let {
                            addressItem.hint = it.address ?: ""
                        }
                        p.getDeliveryController()?.postOffice?.let {
                            postOfficeItem.hint = it.address ?: ""
                        }
                    } else {
                        p.getDeliveryController()?.selectedBranch?.let { ctBranch ->
                            addressItem.hint = p.getDeliveryController()?.formatBranch(ctBranch) ?: ""
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The chips get a copy of the list. For VTP, a GBH extra adds the insurance row right before
     * the fee row, marked VTP, with an item insert; without GBH any insurance row is removed. The
     * presenter refreshes the view last.
     */
    override fun showExtraServices(extendService: List<ServiceExtend.ExtraService>?) {
        try {
            vtpFeeItem.extraServices = extendService?.toMutableList()
            adapter.notifyItemChanged(itemList.indexOf(vtpFeeItem))
            extraServicesItem.hint = extendService?.firstOrNull { it.isSelected }?.name ?: ""
            adapter.notifyItemChanged(itemList.indexOf(extraServicesItem))
            val globalId = presenter?.getInvoice()?.vendorOrganization?.ocmPartnerID

            fun hasInsuranceService(): Boolean {
                return extendService?.any { it.serviceID == "GBH" } == true
            }

            if ("VTP".equals(globalId, ignoreCase = true)) {
                if (hasInsuranceService()) {
                    if (!itemList.contains(insuranceItem)) {
                        val indexOfPartnerFee = itemList.indexOf(partnerFeeItem)
                        if (indexOfPartnerFee > 0) {
                            insuranceItem.code = "VTP"
                            itemList.add(indexOfPartnerFee, insuranceItem)
                            adapter.notifyItemInserted(indexOfPartnerFee)
                        }
                    }
                } else {
                    val removeIdx = itemList.indexOf(insuranceItem)
                    if (removeIdx != -1) {
                        itemList.removeAt(removeIdx)
                        adapter.notifyItemRemoved(removeIdx)
                    }
                }
            }
            presenter?.refreshView()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Each time the page becomes visible to the user, the presenter is told so it can reload.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter?.onVisible()
        }
    }

    /**
     * Loads the shift and requirement options used by the two popups and hides the keyboard; no
     * listeners are attached here.
     */
    override fun initListeners() {
        workShifts = DeliveryPickupShift.getAvailableShifts()
        requireOrderOptions = DeliveryRequirement.getSelectable()
        presenter?.hideKeyboard()
    }

    /**
     * With no presenter, validation passes.
     */
    override fun validate(): Boolean {
        return (presenter?.validate() ?: true)
    }

    /**
     * A single-button alert that only dismisses itself; showBranchWarning and the branch check in
     * onShippingServiceClicked use it.
     */
    override fun showMessage(message: String) {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            dialog.setMessage(message)
            dialog.addButtons(
                ConfirmButton(
                    ResourceUtils.getString(R.string.common_label_accept),
                    ButtonType.Normal
                ) { it.dismiss() }
            )
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * The layout must contain rcvInputShipInfo and vLoading, which are read through synthetic view
     * properties.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_ship_info
}
