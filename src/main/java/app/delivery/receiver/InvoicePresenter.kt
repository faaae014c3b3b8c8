package app.delivery.receiver

import app.base.mvp.MvpView
import app.util.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.entities.model.Card
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoice
import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel

class InvoicePresenter {
    private fun cardDepositLambda(invoiceData: SAInvoice): suspend CoroutineScope.() -> Unit? = {
        getView()?.showAmount(invoiceData.card?.cardName ?: "", invoiceData.depositAmount)
    }

    private fun customerSyncLambda(customer: Customer?): suspend CoroutineScope.() -> Unit = {
        try {
            // View exceptions are logged here, so they never cancel the launching coroutine.
            getView()?.showCustomerInfo(customer, getCustomerViewOption(), getCustomerViewMode())
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun saleChannelNameLambda(invoice: SAInvoice): suspend CoroutineScope.() -> Unit? = {
        getView()?.showError(invoice.saleChannelName ?: "")
    }

    // --- Coroutine-based codes logic ---
    private suspend fun fetchList() {
        try {
            val districts = getInteractor()?.loadDistrictNames() ?: arrayListOf()
            // Runs the district load on the caller's dispatcher, then switches to Main before
            // touching the view. A missing interactor still shows an empty list.
            withContext(Dispatchers.Main) {
                try {
                    getView()?.showCodes(districts)
                } catch (nested: Exception) {
                    ExceptionLogger.logException(nested)
                }
            }
        } catch (outer: Exception) {
            ExceptionLogger.logException(outer)
        }
    }

    private fun loadLambda(): suspend CoroutineScope.() -> Any? = {
        getRepository().getData()
    }

    class CardSortComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // Throws ClassCastException if an element is not a Card. compareValues orders a null
            // sortOrder before any value.
            return kotlin.comparisons.compareValues((a as Card).sortOrder, (b as Card).sortOrder)
        }
    }

    class SaleChannelSortComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            return kotlin.comparisons.compareValues((a as SaleChannel).sortOrder, (b as SaleChannel).sortOrder)
        }
    }

    private fun refreshLambda(view: MvpView): suspend CoroutineScope.() -> Unit = {
        try {
            (view as SaleActions).showLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun reloadLambda(view: MvpView): suspend CoroutineScope.() -> Unit = {
        try {
            (view as SaleActions).hideLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun retryLambda(view: MvpView): suspend CoroutineScope.() -> Unit = {
        try {
            (view as SaleActions).hideLoading()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun activeSaleChannelsLambda(): suspend CoroutineScope.() -> List<SaleChannel> = {
        getRepository().getSaleChannels().filter {
            // Inactive channels are dropped before sorting. sortedWith is stable, so channels with
            // equal sortOrder keep repository order.
            !it.inactive
        }.sortedWith(SaleChannelSortComparator())
    }

    private fun syncLambda(view: MvpView): suspend CoroutineScope.() -> Unit = {
        try {
            (view as SaleActions).hideLoading()
        } catch (ignored: Exception) {
            ExceptionLogger.logException(ignored)
        }
    }
}
