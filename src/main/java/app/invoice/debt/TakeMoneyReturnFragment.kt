/*
 * Hosts a three-page pager whose position decides the payment type: two payment-info pages and one
 * decrease-debt page. The invoice data arrives in the arguments and is handed to a
 * DecreaseDebtPresenter, built with CustomerDebitLoader, in initListeners. Cash and transfer
 * finish at once through the complete callback. The decrease-debt tab goes through the presenter's
 * checkDecreaseDebt, and showDebtInfo checks the amounts before the callback fires. Views are
 * looked up through a per-id cache that is cleared in onDestroyView.
 */
package app.invoice.debt

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.ui.decreasedebt.DecreaseDebtInfoFragment
import app.ui.payment.PaymentInfoFragment
import app.invoice.detail.InvoiceDetailFragment
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.customview.togglebutton.MultiStateToggleButton
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.DecreaseDebtInfo
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class TakeMoneyReturnFragment : NavigationFragment<DebtInvoiceView>(),
    DecreaseDebtFormView,
    DebtInvoiceContract {

    /**
     * The order must match currentPaymentType: positions 0, 1 and 2 map to CASH, TRANSFER and
     * DECREASE_DEBT. showTotalDebt and showCustomer reach the decrease-debt page as fragments[2].
     * Each page gets this fragment as its host.
     */
    private val fragments: List<Fragment> = listOf(
        PaymentInfoFragment.newInstance(this),
        PaymentInfoFragment.newInstance(this),
        DecreaseDebtInfoFragment.newInstance(this)
    )

    /**
     * Set by the host through setCompleteCallback. It receives DecreaseDebtInfo only from
     * showDebtInfo, and null from complete(). While it is unset, finishing does nothing.
     */
    private var completeCallback: ((PaymentType, DecreaseDebtInfo?) -> Unit)? = null

    /**
     * Created lazily by findCachedViewById. It maps a view id to the view found under the current
     * root.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        @JvmStatic
        fun newInstance(data: SAInvoiceData): TakeMoneyReturnFragment {
            return TakeMoneyReturnFragment().apply {
                // This key must match the one read back in initListeners.
                arguments = Bundle().apply { putParcelable("ARG_INVOICE_DATA", data) }
            }
        }
    }

    /**
     * Register callback với type và optional decrease debt info.
     */
    fun setCompleteCallback(cb: ((PaymentType, DecreaseDebtInfo?) -> Unit)?) {
        this.completeCallback = cb
    }

    override fun createPresenter(): DebtInvoiceView =
        DecreaseDebtPresenter(this, CustomerDebitLoader())

    override fun getLayoutResId(): Int = R.layout.fragment_take_money_return

    override fun initViews() {
        try {
            setupViewPager()

            // click toolbar back
            val toolbar = findCachedViewById(ViewIds.toolbar) as MSToolBarView?
            toolbar?.setLeftIconClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    handleBack()
                }
            })

            // preview click
            val btnPreview = findCachedViewById(ViewIds.lnPreview) as LinearLayout
            btnPreview.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        // Builds the preview for the tab currently selected. When the presenter
                        // returns null, nothing is pushed, but the button is still disabled for a
                        // short delay.
                        val invoiceData = getPresenter()?.loadInvoiceData(currentPaymentType())
                        if (invoiceData != null) {
                            pushFragmentDelayed(
                                InvoiceDetailFragment.create(
                                    invoiceData,
                                    InvoiceDetailFragment.InvoiceFlow.PREVIEW
                                )
                            )
                        }
                        ViewUtils.disableForDelay(v)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            })

            // finish (hoàn tất)
            val btnFinish = findCachedViewById(ViewIds.lnFinish) as LinearLayout
            btnFinish.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        // Cash and transfer complete immediately with null debt info. The
                        // decrease-debt tab defers to the presenter, and the callback fires only
                        // if showDebtInfo later accepts the amounts.
                        if (currentPaymentType() != PaymentType.DECREASE_DEBT) {
                            complete()
                        } else {
                            getPresenter()?.checkDecreaseDebt()
                        }
                        ViewUtils.disableForDelay(v)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            })

        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initListeners() {
        try {
            // parse args
            val invoiceData = arguments?.getParcelable<SAInvoiceData>("ARG_INVOICE_DATA")
            // Without the argument the presenter never receives invoice data; nothing else
            // supplies it.
            invoiceData?.let { getPresenter()?.setInvoiceData(it) }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    private fun setupViewPager() {
        try {
            // The offscreen limit set below equals the page count (3), so every page stays
            // attached. This lets fragments[2] be updated while another tab is visible.
            val adapter = PaymentPagerAdapter(childFragmentManager)
            adapter.addFragments(fragments)
            (findCachedViewById(ViewIds.vpPaymentType) as ViewPager?)
                ?.adapter = adapter
            (findCachedViewById(ViewIds.tbPaymentTab) as MultiStateToggleButton?)
                ?.setupWithViewPager(findCachedViewById(ViewIds.vpPaymentType) as ViewPager?)
            (findCachedViewById(ViewIds.vpPaymentType) as ViewPager?)?.offscreenPageLimit =
                fragments.size

            // Button state is recomputed only when the page changes, so the state before the first
            // swipe comes from the layout or from showCustomer.
            val pager = findCachedViewById(ViewIds.vpPaymentType) as ViewPager?
            pager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(pos: Int) {
                    try {
                        // nếu là tab decrease debt, yêu cầu phải có customer
                        val finishBtn = findCachedViewById(ViewIds.lnFinish) as LinearLayout?
                        finishBtn?.apply {
                            // On position 2, finish is enabled only if the invoice has a non-empty
                            // customerID or the presenter holds a customer. For example, an empty
                            // customerID with no customer disables it. Every other tab enables it,
                            // and preview below follows the same rule.
                            isEnabled = if (pos == 2) {
                                val customerId = getPresenter()?.getInvoice()?.customerID
                                !customerId.isNullOrEmpty() || getPresenter()?.getCustomer() != null
                            } else true
                        }
                        val previewBtn = findCachedViewById(ViewIds.lnPreview) as LinearLayout?
                        previewBtn?.isEnabled = if (pos == 2) {
                            val customerId = getPresenter()?.getInvoice()?.customerID
                            !customerId.isNullOrEmpty() || getPresenter()?.getCustomer() != null
                        } else true
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
            })
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * The non-null cast throws when the fragment has no view, and callers catch this. Positions
     * outside 0..2 fall back to CASH.
     */
    private fun currentPaymentType(): PaymentType {
        return when ((findCachedViewById(ViewIds.vpPaymentType) as ViewPager).currentItem) {
            0 -> PaymentType.CASH
            1 -> PaymentType.TRANSFER
            2 -> PaymentType.DECREASE_DEBT
            else -> PaymentType.CASH
        }
    }

    /**
     * Memoises lookups per id and returns null without caching when the root view is absent. A
     * null result is stored, but a null entry reads as a miss, so that id is searched again on the
     * next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached
    }

    fun clearFindViewByIdCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy. Clearing them forces fresh lookups
        // once the view is recreated.
        clearFindViewByIdCache()
    }

    override fun showLoading() {
        try {
            findCachedViewById(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    override fun hideLoading() {
        try {
            findCachedViewById(ViewIds.vLoading)?.visibility = View.GONE
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    override fun showTotalDebt(debt: Double) {
        // hiển thị tổng nợ trên fragment của decrease debt
        (fragments[2] as? DecreaseDebtInfoFragment)?.showDebtAmount(debt)
    }

    override fun showDebtInfo(debt: Double, data: DecreaseDebtInfo?) {
        try {
            // A non-positive debt is rejected first. Then the absolute invoice total, or 0.0
            // without an invoice, must not exceed the debt. With debt 500.0, a total of -300 gives
            // 300 and passes, while 700 exceeds 500 and is rejected.
            if (debt <= 0) {
                showMessageDialog(
                    ResourceUtils.getString(R.string.choose_payment_type_return_msg_customer_debt_must_than_0)
                )
            } else {
                val price = NumberFormatter.firstNonNull(getPresenter()?.getInvoice()?.let { abs(it.totalAmount).toDouble() }, 0.0)
                if (price > debt) {
                    showMessageDialog(
                        ResourceUtils.getString(R.string.choose_payment_type_return_msg_customer_debt_must_less_than_or_equal_to_remain_amount)
                    )
                } else {
                    completeCallback?.invoke(currentPaymentType(), data)
                }
            }
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    /**
     * Falls back to a new empty SAInvoice when the presenter or its invoice is missing, so callers
     * never get null.
     */
    override fun getInvoice(): SAInvoice =
        getPresenter()?.getInvoice()?.run { this } ?: SAInvoice()

    override fun complete() {
        try {
            completeCallback?.invoke(currentPaymentType(), null)
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    override fun showCustomer(customer: Customer) {
        // Once a customer is chosen, both buttons are enabled on every tab. This satisfies the
        // rule that the decrease-debt tab needs a customer.
        try {
            (findCachedViewById(ViewIds.lnFinish) as LinearLayout).isEnabled = true
            (findCachedViewById(ViewIds.lnPreview) as LinearLayout).isEnabled = true
            (fragments[2] as? DecreaseDebtInfoFragment)?.showCustomerName(customer)
        } catch (ex: Exception) { ExceptionLogger.logException(ex) }
    }

    override fun loadDebtsForCustomer(customer: Customer) {
        // Delegates to the presenter, which owns the debt loading; nothing happens if the
        // presenter is absent.
        getPresenter()?.loadDebtsForCustomer(customer)
    }
}
