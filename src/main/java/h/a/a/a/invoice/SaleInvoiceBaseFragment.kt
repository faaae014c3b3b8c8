package h.a.a.a.invoice

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.base.navigation.NavigationFragment
import app.chooseemployee.ChooseEmployeeFragment
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.customer.search.ChooseCustomerFragment
import app.invoice.amountdetail.ExceedInStockDialog
import app.invoice.amountdetail.SelectLotDialog
import app.invoice.amountdetail.SelectSerialDialog
import app.input.types.NumericKeyboardDialog
import app.invoice.coupon.GetCouponDialog
import app.ui.note.TakeNoteFragment
import app.unit.change.ChangeUnitDialog
import app.util.ExceptionLogger
import app.util.ResourceUtils
import h.a.a.a.e.warning.AmountWarningDialog
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import vn.com.cyretro.mshopsalephone.business.CheckItemInStockBL
import vn.com.cyretro.mshopsalephone.business.InvoiceConflictHandler
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.model.Promotion
import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo
import vn.com.cyretro.mshopsalephone.entities.model.UnitConvert
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.InvoiceAction
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PricePolicyMode
import vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.ListPromotionFragment

/**
 * Base of the screens that edit a sale invoice before payment (the cart review,
 * `TakeBillFragment`): the presenter and navigator access, the two lists (invoice lines and the
 * rows under them) and the pickers and dialogs those screens open. A subclass lays out the screen
 * and fills the hooks; of [SaleInvoiceDialogView] it draws the lists and totals (showInvoice,
 * showSaveSuccess, showPolicyDetail ...), this base the dialogs and messages.
 */
abstract class SaleInvoiceBaseFragment<P : SaleInvoiceView> : NavigationFragment<P>(),
    SaleInvoiceDialogView {

    /** Rows of the invoice lines. */
    private val itemAdapter = MultiTypeAdapter()

    /** Rows under the invoice lines (points, promotion, coupon, delivery, total). */
    private val secondaryAdapter = MultiTypeAdapter()

    fun getPresenterView(): P? = presenter

    fun getItemAdapter(): MultiTypeAdapter = itemAdapter

    fun getSecondaryAdapter(): MultiTypeAdapter = secondaryAdapter

    /** True while the invoice comes from an order (the order flows of [ESaleFlow]). */
    fun isOrderFlowView(): Boolean = getPresenterView()?.getSaleFlow()?.isOrderFlow() == true

    /** Builds the toolbar: title, back and the more menu. */
    abstract fun setupToolbar()

    /** Shows the customer's info and points popup. */
    abstract fun closeInvoiceView()

    /** Saves the invoice as a draft. */
    abstract fun onSave()

    /** Opens the customer's points (the used-point row of the more menu). */
    abstract fun onPrepareData()

    /** Shows the customer of the invoice again after it changed. */
    abstract fun refreshCustomer()

    /** Lets the user choose the price policy of the invoice. */
    abstract fun showPricePolicyList()

    abstract fun showInvoiceDetails(listInvoiceDetailWrapper: List<SAInvoiceDetailWrapper>)

    /**
     * Runs after initListeners has bound the invoice to the presenter: the presenter prepares its
     * data.
     */
    override fun initViews() {
        try {
            getPresenterView()?.initData()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Redraws the rows under the invoice lines, where the amounts to pay show. */
    fun updatePaymentView() {
        try {
            secondaryAdapter.notifyDataSetChanged()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showError() {
        showToast(ResourceUtils.getString2(R.string.common_msg_error), MessageType.ERROR)
    }

    override fun showSaveLoading() {
        showLoading()
    }

    override fun hideSaveLoading() {
        hideLoading()
    }

    override fun showMessage(message: String) {
        showMessageDialog(message)
    }

    override fun showToast(message: String) {
        showToast(message, MessageType.DEFAULT)
    }

    /** Closes the dialogs this screen shows. */
    override fun dismissDialog() {
        try {
            childFragmentManager.fragments.filterIsInstance<DialogFragment>()
                .forEach { it.dismissAllowingStateLoss() }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** A message with a done button, and a cancel button too when [showCancel]. */
    override fun showConfirmDialog(message: String, showCancel: Boolean) {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Alert)
            dialog.setMessage(message)
            if (showCancel) {
                dialog.addButtons(ConfirmButton(ResourceUtils.getString(R.string.common_btn_cancel), ButtonType.Normal) { it.dismissAllowingStateLoss() })
            }
            dialog.addButtons(ConfirmButton(ResourceUtils.getString(R.string.common_btn_done), ButtonType.Normal) { it.dismissAllowingStateLoss() })
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** The amount warning; each answer goes to its callback before the dialog closes. */
    override fun confirmAction(onConfirm: (Boolean) -> Unit, onCancel: (Boolean) -> Unit) {
        try {
            val dialog = AmountWarningDialog()
            dialog.setOnYesListener(ConfirmResultAction(dialog, this, onConfirm, onCancel))
            dialog.setOnNoListener(ConfirmCancelAction(dialog, this, onConfirm, onCancel))
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun refreshInvoice() {
        try {
            itemAdapter.notifyDataSetChanged()
            showSaveSuccess()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** A row under the lines (points, delivery, coupon) was dropped: the totals are drawn again. */
    override fun clearInvoice() {
        showSaveSuccess()
    }

    /** The presenter bound a new invoice: its lines and totals are drawn again. */
    override fun showInvoice(saleInvoiceData: SAInvoiceData) {
        showInvoiceDetails(saleInvoiceData.listDetailAll)
        showSaveSuccess()
    }

    override fun showDetailList(sadwList: List<SAInvoiceDetailWrapper>) {
        showInvoiceDetails(sadwList)
    }

    override fun showPricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData) {
        showPolicyDetail(pricePolicy)
    }

    /** Asks before the new policy reprices the lines. */
    override fun showPricePolicyInvoiceConflict(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData) {
        showConfirmDialog(ResourceUtils.getString2(R.string.take_bill_label_change_price), {}, {
            getPresenterView()?.applyPricePolicy(pricePolicy, saleInvoiceData)
        })
    }

    override fun showPricePolicyConfirm(callback: (Boolean) -> Unit, policy: PricePolicy, data: SAInvoiceData) {
        showConfirmDialog(ResourceUtils.getString2(R.string.take_bill_label_change_price), { callback(false) }, { callback(true) })
    }

    /** The customer of the invoice is outside the groups the policy is limited to. */
    override fun showCustomerNotMatchPricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData, mode: PricePolicyMode?) {
        showMessageDialog(ResourceUtils.getFormattedString(R.string.warning_cashier_can_not_apply_price_policy, pricePolicy.pricePolicyName ?: ""))
    }

    /**
     * A new customer conflicts with the promotions on the invoice: the change is confirmed and
     * made again with the promotions reset.
     */
    override fun showPromotions(promotions: List<Promotion?>, emCustomer: Customer?, pricePolicy: PricePolicy?) {
        val names = promotions.filterNotNull().joinToString { it.promotionName ?: "" }
        showConfirmDialog(ResourceUtils.getFormattedString(R.string.sale_message_reselect_promotion_when_data_change, names), {}, {
            getPresenterView()?.updateCustomer(emCustomer, pricePolicy, true)
            refreshCustomer()
        })
    }

    /** Asks before a line takes its new price. */
    override fun showChangePriceConflict(newPrice: String, sadw: SAInvoiceDetailWrapper, pos: Double, position: Int) {
        showConfirmDialog(newPrice, {}, {
            getPresenterView()?.updateDetailAmount(sadw, pos, position, true)
        })
    }

    /** Asks before a line takes its new quantity. */
    override fun showChangeQuantityConflict(currentQty: String, sadw: SAInvoiceDetailWrapper, newQuantity: Double, position: Int) {
        showConfirmDialog(currentQty, {}, {
            getPresenterView()?.updateDetailQuantityAndPrice(sadw, newQuantity, position, true)
        })
    }

    /** Asks, then lets the user choose the lot of a line again. */
    override fun showDetailLot(currentLot: String, sadw: SAInvoiceDetailWrapper, position: Int) {
        showConfirmDialog(currentLot, {}, {
            try {
                val presenter = getPresenterView() ?: return@showConfirmDialog
                val dialog = SelectLotDialog()
                dialog.invoiceDetailWrapper = sadw
                dialog.listLotInfo = presenter.getLotInfos(sadw).filterNotNull()
                dialog.setSelectCallback { lot -> getPresenterView()?.showLotInfo(sadw, lot) }
                dialog.show(childFragmentManager, null)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        })
    }

    /** Asks, then lets the user choose the unit of a line again. */
    override fun showDetailUnit(currentUnit: String, sadw: SAInvoiceDetailWrapper, position: Int) {
        showConfirmDialog(currentUnit, {}, { changeUnit(sadw, position) })
    }

    /** Asks, then lets the user choose the serials of a line again. */
    override fun showDetailSerial(serial: String, sadw: SAInvoiceDetailWrapper, position: Int, type: String) {
        showConfirmDialog(serial, {}, {
            showSerials(type, sadw, getPresenterView()?.getSerialInfos(sadw) ?: emptyList())
        })
    }

    /** Asks before a line is converted to [unit]. */
    override fun showChangeUnitConflict(currentUnit: String, sadw: SAInvoiceDetailWrapper, unit: UnitConvert, position: Int) {
        showConfirmDialog(currentUnit, {}, {
            getPresenterView()?.updateDetailUnit(sadw, unit, position, true)
        })
    }

    /** Asks before the serial is taken off the line. */
    override fun showRemoveSerialConflict(message: String, sadw: SAInvoiceDetailWrapper, position: Int, serial: String) {
        showConfirmDialog(message, {}, {
            getPresenterView()?.updateDetailUnitName(sadw, position, serial, true)
        })
    }

    /** Asks before the line takes its new promotion. */
    override fun showChangePromotionConflict(message: String, sadw: SAInvoiceDetailWrapper, position: Int) {
        showConfirmDialog(message, {}, {
            getPresenterView()?.updateDetailDiscount(sadw, position, true)
        })
    }

    /** Asks before the line is deleted. */
    override fun showDeleteItemConflict(message: String, sadw: SAInvoiceDetailWrapper, position: Int) {
        showConfirmDialog(message, {}, {
            getPresenterView()?.updateDetailQuantity(sadw, position, true)
        })
    }

    /** Asks before the chosen serials go onto the line. */
    override fun showChangeSerialConflict(message: String, sadw: SAInvoiceDetailWrapper, serialInfos: List<SerialInfo>) {
        showConfirmDialog(message, {}, {
            getPresenterView()?.setSerialInfos(sadw, serialInfos, true)
        })
    }

    /** Asks before the policy reprices the lines although a line's promotion conflicts with it. */
    override fun showPolicyConflict(
        conflict: InvoiceConflictHandler.PromotionConflictResult,
        pricePolicy: PricePolicy,
        saleInvoiceData: SAInvoiceData
    ) {
        showPricePolicyInvoiceConflict(pricePolicy, saleInvoiceData)
    }

    /** The policy needs a customer: the picker opens, and the chosen customer takes the policy. */
    override fun showSelectCustomerForPricePolicy(pricePolicy: PricePolicy, saleInvoiceData: SAInvoiceData) {
        try {
            val fragment = ChooseCustomerFragment.newInstance(ResourceUtils.getString2(R.string.cart_label_choose_customer))
            fragment.setOnCustomerPicked { customer ->
                if (customer != null) {
                    getPresenterView()?.updateCustomer(customer, pricePolicy)
                    refreshCustomer()
                }
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun showPolicyDetailFor(saleInvoiceData: SAInvoiceData) {
        saleInvoiceData.pricePolicy?.let { showPolicyDetail(it) }
        refreshInvoice()
    }

    override fun hideLoading2() {
        hideLoading()
    }

    /** Lines exceed the stock: the lots are listed, and continuing saves the invoice anyway. */
    override fun showLotResult(result: CheckItemInStockBL.CheckResult.LotResult) {
        try {
            val dialog = ExceedInStockDialog()
            dialog.data = result
            dialog.onContinue = { getPresenterView()?.clearPromotions() }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Another invoice promotion applies: asks, then puts [promotion] on the invoice. */
    override fun showPromotion(imgPath: String, promotion: Promotion) {
        showConfirmDialog(imgPath, {}, {
            getPresenterView()?.addPromotion(promotion)
        })
    }

    override fun showValidateMessage(message: String) {
        showMessageDialog(message)
    }

    override fun onDetailRemoved(position: Int) {
        refreshInvoice()
    }

    override fun refreshDetailList() {
        refreshInvoice()
    }

    /** The serials a line may take; the chosen ones go onto the line. */
    override fun showSerials(tag: String, sadw: SAInvoiceDetailWrapper, serialInfos: List<SerialInfo?>) {
        try {
            val dialog = SelectSerialDialog()
            dialog.invoiceDetailWrapper = sadw
            dialog.listSerialInfo = serialInfos.filterNotNull()
            dialog.listUnitConvert = getPresenterView()?.getUnitConverts(sadw) ?: emptyList()
            dialog.listSerialOnInvoice = sadw.invoiceDetail?.serials
                ?.split(",")?.filter { it.isNotEmpty() } ?: emptyList()
            dialog.selectCallback = { selected ->
                getPresenterView()?.setSerialInfos(sadw, selected, true)
            }
            dialog.show(childFragmentManager, tag)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun openPricePolicy() {
        showPricePolicyList()
    }

    /** The price policies in a popup under the policy row; choosing one applies it. */
    fun showPricePolicyDialog() {
        try {
            val presenter = getPresenterView() ?: return
            val anchor = view?.findViewById<View>(ViewIds.llPricePolicy) ?: return
            var popup: SpinnerPopup? = null
            val callback = object : SpinnerAdapter.ItemCallback<PricePolicy> {
                override fun getLabel(item: PricePolicy): String =
                    item.pricePolicyName ?: ResourceUtils.getString2(R.string.price_policy_no_select)

                override fun onItemClick(item: PricePolicy) {
                    presenter.applyPolicy(item)
                    popup?.dismiss()
                }

                override fun isSelected(item: PricePolicy): Boolean =
                    item.pricePolicyID == presenter.getPricePolicy()?.pricePolicyID
            }
            popup = SpinnerPopup(requireContext(), anchor, presenter.getPricePolicies().filterNotNull())
                .registerBinder(PricePolicy::class.java, SpinnerAdapter(callback = callback))
            popup.show()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** The invoice actions in a popup under [anchor]. */
    fun showMoreMenu(anchor: View) {
        try {
            var popup: SpinnerPopup? = null
            val callback = object : SpinnerAdapter.ItemCallback<InvoiceAction> {
                override fun getLabel(item: InvoiceAction): String = item.getTitle()

                override fun onItemClick(item: InvoiceAction) {
                    popup?.dismiss()
                    when (item) {
                        InvoiceAction.TAKE_NOTE -> editDescription()
                        InvoiceAction.SAVE_DRAFT -> onNextAction()
                        InvoiceAction.DELETE_INVOICE -> showCancelBillConfirm()
                        InvoiceAction.CHOOSE_COUPON -> openCouponPicker()
                        InvoiceAction.CHOOSE_SALES_EMPLOYEE -> openEmployeePicker()
                        InvoiceAction.USED_POINT -> onPrepareData()
                    }
                }
            }
            popup = SpinnerPopup(requireContext(), anchor, InvoiceAction.values().toList())
                .registerBinder(InvoiceAction::class.java, SpinnerAdapter(callback = callback))
            popup.show()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Edits the note (description) of the invoice. */
    fun editDescription() {
        try {
            val note = getPresenterView()?.getInvoiceData()?.saInvoice?.description
            val fragment = TakeNoteFragment.newInstance(note) { newNote ->
                getPresenterView()?.getInvoiceData()?.saInvoice?.description = newNote
                getPresenterView()?.setSaveEnabled(true)
                navigator?.pop()
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Keeps the invoice as a draft ([onSave]). */
    fun onNextAction() {
        onSave()
    }

    /** Asks before the invoice is deleted; yes leaves the screen and the sale starts anew. */
    fun showCancelBillConfirm() {
        showConfirmDialog(ResourceUtils.getString2(R.string.take_bill_label_delete_invoice), {}, {
            showNoPricePolicy()
        })
    }

    /** A yes/no question; the dialog closes before either block runs. */
    fun showConfirmDialog(message: String, onNo: () -> Unit, onYes: () -> Unit) {
        try {
            val dialog = ConfirmDialog()
            dialog.setMode(DialogMode.Normal)
            dialog.setMessage(message)
            dialog.setCallbacks({ noDialog ->
                noDialog.dismissAllowingStateLoss()
                onNo()
            }, { yesDialog ->
                yesDialog.dismissAllowingStateLoss()
                onYes()
            })
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun openCustomerPicker() {
        try {
            val fragment = ChooseCustomerFragment.newInstance(ResourceUtils.getString2(R.string.cart_label_choose_customer))
            // Back from the picker reports null and keeps the customer of the invoice.
            fragment.setOnCustomerPicked { customer ->
                if (customer != null) {
                    getPresenterView()?.updateCustomer(customer)
                    refreshCustomer()
                }
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun openEmployeePicker() {
        try {
            val fragment = ChooseEmployeeFragment.newInstance()
            fragment.onEmployeeSelected = { employee ->
                getPresenterView()?.setEmployee2(employee)
                navigator?.pop()
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** The promotions the invoice may take; the invoice chosen there replaces this one. */
    fun openPromotionDialog() {
        try {
            val presenter = getPresenterView() ?: return
            val fragment = ListPromotionFragment.newInstance(
                presenter.getSaleFlow() ?: ESaleFlow.SALE,
                presenter.getInvoiceData()
            )
            fragment.onInvoiceSelected = { invoiceData ->
                getPresenterView()?.bindInvoiceData(invoiceData)
                updatePaymentView()
                // Back on the cart: the picker (when the choice came from it), then the list.
                hideKeyboard()
                navigator?.popToTag(fragment.getScreenName())
                navigator?.pop()
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun openCouponDialog() {
        try {
            val dialog = GetCouponDialog()
            dialog.arguments = bundleOf("KEY_SAINVOICE_DATA" to getPresenterView()?.getInvoiceData())
            dialog.setOnCouponSelected { coupon ->
                getPresenterView()?.getInvoiceData()?.coupon = coupon
                getPresenterView()?.refreshView()
                showSaveSuccess()
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun openCouponPicker() {
        openCouponDialog()
    }

    /**
     * A line's promotion is chosen again from the promotions of the invoice.
     */
    fun changePromotion(item: SAInvoiceDetailWrapper, position: Int) {
        try {
            getPresenterView()?.updateDetailDiscount(item, position, true)
            openPromotionDialog()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** Asks the new unit price of a line on the numeric pad. */
    fun changePrice(item: SAInvoiceDetailWrapper, position: Int) {
        try {
            val dialog = NumericKeyboardDialog()
            dialog.setTitle(ResourceUtils.getString2(R.string.take_bill_label_change_price))
            dialog.setInitialValue(item.invoiceDetail?.unitPrice ?: 0.0)
            dialog.setCallbacks({ cancelDialog, _ ->
                cancelDialog.dismiss()
            }, { acceptDialog, price ->
                acceptDialog.dismiss()
                getPresenterView()?.updateDetailPrice(item, price, position)
            })
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /** The units of a line's item; choosing one converts the line. */
    fun changeUnit(item: SAInvoiceDetailWrapper, position: Int) {
        try {
            val presenter = getPresenterView() ?: return
            val dialog = ChangeUnitDialog()
            dialog.arguments = bundleOf("ITEM" to item, "KEY_LIST_UNIT" to presenter.getUnitConverts(item))
            dialog.onUnitChanged = { unit ->
                getPresenterView()?.updateDetailUnitConvert(item, unit, position)
            }
            dialog.show(childFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    companion object {
        /** The presenter of [fragment], for the callbacks kept outside the fragment. */
        @JvmStatic
        fun presenterOf(fragment: SaleInvoiceBaseFragment<*>): SaleInvoiceView? =
            fragment.getPresenterView()
    }
}
