package h.a.a.a.invoice

import android.view.View
import androidx.core.os.bundleOf
import app.base.navigation.NavigationFragment
import app.base.navigation.Navigator
import app.chooseemployee.ChooseEmployeeFragment
import app.core.ViewIds
import app.customer.info.SpinnerAdapter
import app.customer.info.SpinnerPopup
import app.customer.search.ChooseCustomerFragment
import app.input.types.NumericKeyboardDialog
import app.invoice.coupon.GetCouponDialog
import app.ui.note.TakeNoteFragment
import app.unit.change.ChangeUnitDialog
import app.util.ExceptionLogger
import app.util.ResourceUtils
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.MultiTypeAdapter
import vn.com.cyretro.mshopsalephone.entities.model.PricePolicy
import vn.com.cyretro.mshopsalephone.entities.other.SAInvoiceDetailWrapper
import vn.com.cyretro.mshopsalephone.enums.ESaleFlow
import vn.com.cyretro.mshopsalephone.enums.InvoiceAction
import vn.com.cyretro.mshopsalephone.view.sale.takepromotion.listpromotion.ListPromotionFragment

/**
 * Base of the screens that edit a sale invoice before payment (the cart review,
 * `TakeBillFragment`): the presenter and navigator access, the two lists (invoice lines and the
 * rows under them) and the pickers and dialogs those screens open. A subclass lays out the screen
 * and fills the hooks.
 */
abstract class SaleInvoiceBaseFragment<P : SaleInvoiceView> : NavigationFragment<P>() {

    /** Rows of the invoice lines. */
    private val itemAdapter = MultiTypeAdapter()

    /** Rows under the invoice lines (points, promotion, coupon, delivery, total). */
    private val secondaryAdapter = MultiTypeAdapter()

    fun getPresenterView(): P? = presenter

    fun getNavigator(): Navigator? = navigator

    fun getItemAdapter(): MultiTypeAdapter = itemAdapter

    fun getSecondaryAdapter(): MultiTypeAdapter = secondaryAdapter

    /** True while the invoice comes from an order (the order flows of [ESaleFlow]). */
    fun isOrderFlowView(): Boolean = getPresenterView()?.getSaleFlow()?.isOrderFlow() == true

    /** Builds the toolbar: title, back and the more menu. */
    abstract fun setupToolbar()

    /** Leaves the invoice, e.g. after it was cancelled. */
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

    /** Asks before the invoice is cancelled; yes clears it and leaves the screen. */
    fun showCancelBillConfirm() {
        showConfirmDialog(ResourceUtils.getString2(R.string.take_bill_label_delete_invoice), {}, {
            getPresenterView()?.resetInvoice()
            closeInvoiceView()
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
            val fragment = ChooseCustomerFragment.newInstance(null)
            fragment.onCustomerPicked = { customer ->
                getPresenterView()?.updateCustomer(customer)
                refreshCustomer()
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
            }
            navigator?.pushFragment(fragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun openCouponDialog() {
        try {
            val dialog = GetCouponDialog()
            dialog.setOnCouponSelected {
                getPresenterView()?.refreshView()
                updatePaymentView()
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
