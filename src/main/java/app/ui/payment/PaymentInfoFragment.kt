package app.ui.payment

import android.os.Bundle
import android.widget.TextView
import app.base.BaseFragment
import app.core.ViewIds
import app.invoice.debt.DebtInvoiceContract
import app.util.NumberFormatter
import kotlin.math.abs
import vn.com.cyretro.mshopsalephone.R

/**
 * Displays an invoice's signed total, and its absolute value as the return amount, both read from
 * a DebtInvoiceContract delegate when the views are built.
 */
class PaymentInfoFragment : BaseFragment() {

    /**
     * Set only by newInstance; initViews reads it without a guard, so the fragment must be created
     * through that factory.
     */
    private lateinit var mDelegate: DebtInvoiceContract

    override fun getLayoutResId(): Int = R.layout.fragment_payment_info

    override fun initViews() {
        requireView().findViewById<TextView>(ViewIds.tvTotalAmount).text = NumberFormatter.formatAmount(mDelegate.getInvoice().totalAmount)
        // For a total of -50000, the total field shows the signed value and this field shows
        // 50000.
        requireView().findViewById<TextView>(ViewIds.tvReturnAmount).text = NumberFormatter.formatAmount(abs(mDelegate.getInvoice().totalAmount))
    }

    override fun initListeners() {
    }

    companion object Factory {
        @JvmStatic
        fun newInstance(delegate: DebtInvoiceContract): PaymentInfoFragment {
            val fragment = PaymentInfoFragment()
            val args = Bundle()
            fragment.arguments = args
            fragment.mDelegate = delegate
            return fragment
        }
    }
}
