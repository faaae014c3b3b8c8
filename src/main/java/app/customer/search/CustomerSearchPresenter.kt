/*
 * Runs a paged customer search for a view. Text changes are debounced before a search starts, and
 * each search fetches 20 customers at a time from the repository on the IO dispatcher. A fresh
 * search cancels the running job and restarts at page zero. A load-more request appends the next
 * page, unless a fetch is running or the last page came back short. The view gets either an item
 * list ending in a marker item or a single selected customer.
 */
package app.customer.search

import android.text.TextUtils
import app.base.mvp.BaseCoroutinePresenter
import app.inventory.adapter.LoadingAdapter
import app.util.ExceptionLogger
import app.util.ResourceUtils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.EmptyObject
import vn.com.cyretro.mshopsalephone.entities.model.Customer
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class CustomerSearchPresenter(
    view: CustomerSearchView,
    val repository: CustomerRepository
) : BaseCoroutinePresenter<CustomerSearchView>(view), CustomerSearchContract {
    
    /**
     * Holds the running fetch so that a new search can cancel it before starting another.
     */
    private var searchJob: Job? = null
    /**
     * Zero-based index of the next page to fetch; each fresh search resets it and each successful
     * fetch advances it.
     */
    private var page: Int = 0
    private var customers: MutableList<Customer> = mutableListOf()
    /**
     * When true and a search returns exactly one customer, that customer is selected instead of
     * listed; each delivered result clears it.
     */
    private var loading: Boolean = false
    private var hasMore = true
    /**
     * Set while a fetch runs, so that load-more requests are dropped instead of fetching the same
     * page twice.
     */
    private var busy = false
    private var debounceTimer: Timer? = null
    private val loadMoreItem = LoadingAdapter()
    private val emptyItem = EmptyObject()
    /**
     * Appends a trailing marker: the loading item while more pages may exist, otherwise the empty
     * item.
     */
    private fun buildItemList(items: List<Customer>): ItemList {
        val itemList = ItemList()
        itemList.addAll(items)
        if (hasMore)
            itemList.add(loadMoreItem)
        else
            itemList.add(emptyItem)
        return itemList
    }

    override fun setLoadingState(isLoading: Boolean) {
        loading = isLoading
    }

    override fun onSearchTextChanged(text: String?) {
        text ?: return
        try {
            // Each call replaces the pending timer, so only text left unchanged for 500 ms starts
            // a fresh search with the loading indicator.
            debounceTimer?.cancel()
            val timer = Timer()
            debounceTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    launch(Dispatchers.Main) {
                        search(text, true, false)
                    }
                }
            }, 500)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun isNumeric(src: String?): Boolean {
        return src?.let { TextUtils.isDigitsOnly(it) } == true
    }

    override fun search(keyword: String, setLoading: Boolean, nextPage: Boolean) {
        try {
            // Load-more is ignored after a short page or while a fetch is busy; any other search
            // restarts from page zero.
            if (nextPage) {
                if (!hasMore || busy)
                    return
            } else
                page = 0

            searchJob?.cancel()
            searchJob = launch {
                val startTime = System.currentTimeMillis()
                try {
                    busy = true
                    if (setLoading) {
                        view?.let {
                            withContext(Dispatchers.Main) {
                                try {
                                    view?.showLoading()
                                } catch (e: Exception) { ExceptionLogger.logException(e) }
                            }
                        }
                    }
                    // page size 20
                    val result = withContext(Dispatchers.IO) {
                        repository.searchCustomers(keyword, 20, page)
                    }

                    // A full page means more may follow: 20 results keep hasMore true, while 7 set
                    // it false and end the list with the empty item.
                    hasMore = result.size >= 20

                    //tăng số trang và nối nhiều khách hàng vào 1 danh sách
                    page++
                    if (!nextPage)
                        customers.clear()
                    customers.addAll(result)

                    val items = buildItemList(customers)
                    busy = false
                    withContext(Dispatchers.Main) {
                        view?.hideLoading()
                        // For example, after setLoadingState(true) a search that returns one
                        // customer calls selectCustomer, while zero or two results are shown as a
                        // list.
                        if (!loading || result.size != 1)
                            view?.showItems(items)
                        else
                            view?.selectCustomer(result[0])
                        loading = false
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                    // A failed search is reported; a cancelled one, replaced by a newer search, is not.
                    withContext(Dispatchers.Main) {
                        busy = false
                        view?.hideLoading()
                        view?.showToast(ResourceUtils.getString(R.string.common_msg_error), MessageType.ERROR)
                    }
                }
                // Runs after both success and failure, so the elapsed time covers the whole
                // search.
                MISACommon.reserved("TEST TIME CUSTOMER: ", "${System.currentTimeMillis() - startTime}")
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
