/*
 * Holds the selected customer, their fetched debt records and the working invoice data, and drives
 * a DecreaseDebtFormView. loadDebtsForCustomer clears any cached debt info, fetches debts on a
 * coroutine, sums them and shows customer and total. checkDecreaseDebt reuses the cached info when
 * it belongs to the current customer; otherwise it fetches again. Both fetches drop their result
 * if the customer changed while they were suspended, and both switch to the main dispatcher for
 * view calls. loadInvoiceData builds payment data on copies, so the held state stays unchanged.
 */
package app.invoice.debt

import app.base.mvp.BaseCoroutinePresenter
import app.util.ExceptionLogger
import app.util.NumberFormatter
import com.github.salomonbrys.kotson.fromJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.business.SAInvoiceBL
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.other.DecreaseDebtInfo
import vn.com.cyretro.mshopsalephone.enums.PaymentType
import vn.com.cyretro.mshopsalephone.worker.util.GsonHelper

class DecreaseDebtPresenter(view: DecreaseDebtFormView, val debtSource: DebtDataSource) :
    BaseCoroutinePresenter<DecreaseDebtFormView>(view), DebtInvoiceView {

    /**
     * Set only by loadDebtsForCustomer; checkDecreaseDebt completes the view while this is null.
     */
    private var customer: Customer? = null
    /**
     * Cleared when a new customer is chosen and filled once a fetch for the current customer
     * finishes.
     */
    private var debtInfo: DecreaseDebtInfo? = null

    private var invoiceData: SAInvoiceData = SAInvoiceData()


    override fun getInvoice(): SAInvoice {
        return invoiceData.saInvoice
    }


    override fun getCustomer(): Customer? {
        return customer
    }


    override fun loadInvoiceData(paymentType: PaymentType): SAInvoiceData {
        val saInvoiceBL = SAInvoiceBL.getInstance()
        // Deep copies through JSON so the stored data is left untouched
        val result =
            GsonHelper.getGson().fromJson<SAInvoiceData>(GsonHelper.getGson().toJson(invoiceData))
        // The debt info is copied the same way; buildPaymentData gets null here when no fetch has
        // finished yet.
        val decreaseDebtInfo = debtInfo?.let {
            GsonHelper.getGson().fromJson<DecreaseDebtInfo>(GsonHelper.getGson().toJson(it))
        }
        saInvoiceBL.buildPaymentData(result, paymentType, decreaseDebtInfo)
        return result
    }

    override fun setInvoiceData(invoiceData: SAInvoiceData) {
        this.invoiceData = invoiceData
    }

    /**
     * Three outcomes: with no customer the view completes; with cached info for another customer
     * nothing is shown; with no cached info the debts are fetched again.
     */
    override fun checkDecreaseDebt() {
        try {
            customer?.let {
                debtInfo?.let { info ->
                    if (info.customerDebit.customerID == customer?.customerID) {
                        // Null amounts count as zero, so debts of 100.0, null and 50.0 give a
                        // total of 150.0.
                        val total = NumberFormatter.firstNonNull(info.lisBillDebit.sumByDouble {
                            NumberFormatter.firstNonNull(
                                it.debitAmount,
                                0.0
                            )!!
                        }, 0.0)!!
                        view?.showDebtInfo(total, info)
                    }
                } ?: kotlin.run {
                    view?.showLoading()
                    launch {
                        try {
                            // Captured before suspending so the check below can tell whether
                            // loadDebtsForCustomer picked another customer meanwhile.
                            val requestedCustomer = customer
                            val debts = requestedCustomer?.customerID?.let { debtSource.getDebtsByCustomerId(it) }
                            // Identity comparison: a result for a replaced customer is dropped
                            // instead of being cached against the new one.
                            if (customer !== requestedCustomer) return@launch
                            val doubleValue =
                                debts?.sumByDouble {
                                    NumberFormatter.firstNonNull(
                                        it.debitAmount,
                                        0.0
                                    )!!
                                }
                            val result = NumberFormatter.firstNonNull(doubleValue, 0.0)!!
                            // A missing customer or debt list falls back to an empty Customer or
                            // an empty list before building the info.
                            val newCustomer = NumberFormatter.firstNonNull(requestedCustomer, Customer())!!
                            val list =
                                NumberFormatter.firstNonNull(
                                    debts,
                                    ArrayList()
                                )!!
                            val newDebtInfo = DecreaseDebtInfo(newCustomer, list)
                            debtInfo = newDebtInfo
                            view?.let {
                                // View calls run on the main dispatcher; errors thrown there are
                                // logged, not passed back to the fetch.
                                withContext(Dispatchers.Main) {
                                    try {
                                        it.hideLoading()
                                        // Passes the field just assigned, so the view shows the
                                        // same info that later checks will reuse.
                                        it.showDebtInfo(result, debtInfo)
                                    } catch (e: Exception) {
                                        ExceptionLogger.logException(e)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                }
            } ?: kotlin.run {
                view?.complete()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun loadDebtsForCustomer(customer: Customer) {
        try {
            view?.showLoading()
            // Cleared first so a checkDecreaseDebt call during the fetch refetches instead of
            // showing the previous customer's debts.
            debtInfo = null
            this@DecreaseDebtPresenter.customer = customer
            launch {
                try {
                    // A customer without an ID gets null debts, which become a zero total and an
                    // empty list below.
                    val debts = customer.customerID?.let { debtSource.getDebtsByCustomerId(it) }
                    // Drops the result if another call to this method replaced the customer while
                    // the fetch was suspended.
                    if (this@DecreaseDebtPresenter.customer !== customer) return@launch
                    val sumByDouble =
                        debts
                            ?.sumByDouble {
                                NumberFormatter.firstNonNull(
                                    it.debitAmount,
                                    0.0
                                )!!
                            }
                    val result = NumberFormatter.firstNonNull(sumByDouble, 0.0)!!
                    val list = NumberFormatter.firstNonNull(
                        debts,
                        ArrayList()
                    )!!
                    val newDebtInfo = DecreaseDebtInfo(customer, list)
                    debtInfo = newDebtInfo
                    view?.let {
                        withContext(Dispatchers.Main) {
                            try {
                                it.hideLoading()
                                // Unlike checkDecreaseDebt, this path shows the customer and the
                                // plain total rather than the detailed debt info.
                                it.showCustomer(customer)
                                it.showTotalDebt(result)
                            } catch (e: Exception) {
                                ExceptionLogger.logException(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
