/*
 * Shows the customer name and amount of the invoice held by a DebtInvoiceContract delegate, and
 * lets the user pick another customer whose debts the delegate then loads. The delegate is set
 * only by newInstance, and every invoice read and debt load goes through it. When the page becomes
 * visible and the invoice already has a customer ID, the fragment asks the delegate to load that
 * customer's debts, and picking a customer does the same. showDebtAmount and showCustomerName are
 * public methods that write values into the debt and customer-name views.
 */
package app.ui.decreasedebt

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.customer.search.ChooseCustomerFragment
import app.invoice.debt.DebtInvoiceContract
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSSelectionView
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class DecreaseDebtInfoFragment : NavigationFragment<Presenter>() {

    /**
     * Set only by newInstance and not stored in the arguments Bundle, so setUserVisibleHint checks
     * isInitialized before using it, while initViews relies on its try block.
     */
    private lateinit var mDelegate: DebtInvoiceContract

    companion object Factory {
        @JvmStatic
        fun newInstance(delegate: DebtInvoiceContract): DecreaseDebtInfoFragment {
            val fragment = DecreaseDebtInfoFragment()
            val args = Bundle()
            // The Bundle stays empty, and the delegate is kept only in the field.
            fragment.arguments = args
            fragment.mDelegate = delegate
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_decrease_debt_info

    override fun initViews() {
        try {
            requireView().findViewById<TextView>(ViewIds.tvCustomerName).text = mDelegate.getInvoice().customerName
            // The amount view shows the absolute total, so a total of -150000 is shown as 150000.
            requireView().findViewById<MSSelectionView>(ViewIds.svAmount)
                .setText(NumberFormatter.formatAmount(abs(mDelegate.getInvoice().totalAmount)).toString())

            requireView().findViewById<LinearLayout>(ViewIds.llChooseCustomer).setOnClickListener {
                try {
                    showCustomerPicker()
                    // disableForDelay runs only after the picker is pushed, and any exception from
                    // either call is caught and logged here.
                    ViewUtils.disableForDelay(it)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {

    }

    /**
     * Runs on each visibility change, but debts are reloaded only when the page becomes visible
     * and a delegate has been set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && ::mDelegate.isInitialized) {
            val invoice = mDelegate.getInvoice()
            // A null or empty customerID skips loading; otherwise a Customer holding only the ID
            // and name is passed to the delegate.
            if (!invoice.customerID.isNullOrEmpty()) {
                val customer = Customer()
                customer.customerID = invoice.customerID
                customer.customerName = invoice.customerName
                mDelegate.loadDebtsForCustomer(customer)
            }
        }
    }

    /**
     * Returns a presenter whose attach and detach do nothing, since this fragment works through
     * the delegate.
     */
    override fun createPresenter(): Presenter {
        return EmptyCallbacks()
    }

    private fun showCustomerPicker() {
        try {
            val dialogFragment =
                ChooseCustomerFragment.newInstance(ResourceUtils.getString(R.string.common_label_customer))

            dialogFragment.setOnCustomerPicked { customer ->
                customer?.let {
                    mDelegate.loadDebtsForCustomer(it)
                }
            }

            // If navigator is null, the picker is not shown and nothing is logged.
            navigator?.pushFragment(dialogFragment)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * hiển thị công nợ
     */
    fun showDebtAmount(debtAmount: Double) {
        try {
            // Writes the formatted amount as given, without abs, unlike the amount field set in
            // initViews.
            requireView().findViewById<MSSelectionView>(ViewIds.svDebt)
                .setText(NumberFormatter.formatAmount(debtAmount).toString())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    fun showCustomerName(customer: Customer) {
        try {
            // Replaces only the displayed name; the invoice held by the delegate is not changed
            // here.
            requireView().findViewById<TextView>(ViewIds.tvCustomerName).text = customer.customerName
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * A no-op presenter that fills NavigationFragment's type parameter.
     */
    class EmptyCallbacks : Presenter {
        override fun attach() {

        }

        override fun detach() {

        }
    }

}
