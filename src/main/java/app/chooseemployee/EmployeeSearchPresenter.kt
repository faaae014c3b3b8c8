/*
 * Searches employees page by page and pushes the resulting rows to an EmployeeListView.
 * debounceSearch waits 500 ms after the last keyword, then starts a fresh loadEmployees. Load-more
 * calls append the next page to the kept employees list. Each load cancels the previous job,
 * fetches on the IO dispatcher, rebuilds the full row list and delivers it on the main thread. The
 * shared pageIndex, hasMoreData and loading fields decide whether a load-more request runs.
 */
package app.chooseemployee

import app.base.mvp.BaseCoroutinePresenter
import app.inventory.adapter.LoadingAdapter
import app.util.ExceptionLogger
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.Employee
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class EmployeeSearchPresenter(
    view: EmployeeListView,
    val dataSource: EmployeeDataSource,
) : BaseCoroutinePresenter<EmployeeListView>(view), EmployeeSearchContract {

    private var pageIndex: Int = 0
    private var loadJob: Job? = null
    private var debounceTimer: Timer? = null
    private var hasMoreData: Boolean = true
    private var loading: Boolean = false
    private val employees = mutableListOf<Employee>()
    private val loadMoreFooter = LoadingAdapter()

    override fun loadEmployees(keyword: String, isCombober: Boolean, isLoadMore: Boolean) {
        try {
            // A load-more request is ignored when the last page came back short or when a load is
            // still running. A fresh search always goes ahead.
            if (isLoadMore && hasMoreData.not() || loading && isLoadMore) {
                return
            }
            if (!isLoadMore) {
                pageIndex = 0
            }
            // Cancelling the earlier job keeps a superseded fetch from going on to replace the
            // list shown for a newer search.
            loadJob?.cancel()
            loadJob = launch {
                val time = System.currentTimeMillis()
                try {

                    loading = true
                    if (isCombober) {
                        getView()?.let {
                            withContext(Dispatchers.Main) {
                                try {
                                    getView()?.showLoading()
                                } catch (e: Exception) {
                                    ExceptionLogger.logException(e)
                                }
                            }
                        }
                    }

                    val employeeFetched = withContext(Dispatchers.IO) {
                        // The keyword is lowercased with the default locale. The page size is 20,
                        // and pageIndex is passed as the offset argument.
                        dataSource.searchEmployees(keyword.lowercase(Locale.getDefault()), 20, pageIndex)
                    }
                    // A full page means there may be more employees to load
                    hasMoreData = employeeFetched.size >= 20
                    // For example, a fresh search fetches with 0 and leaves pageIndex at 1 for the
                    // next load-more.
                    pageIndex ++
                    if (!isLoadMore) {
                        // A fresh search replaces the accumulated list, while load-more appends to
                        // it.
                        employees.clear()
                    }
                    employees.addAll(employeeFetched)
                    val itemList = buildItems(employees)
                    loading = false
                    withContext(Dispatchers.Main) {
                        getView()?.hideLoading()
                        getView()?.showItems(itemList)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
                // Reports the load's elapsed time in milliseconds, whether or not the load
                // succeeded.
                MISACommon.reserved("TEST TIME Employee: ", (System.currentTimeMillis() - time).toString())
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * For example, 20 employees give 21 rows ending with the loading footer, and 7 give 7 rows.
     * Zero give only the empty-data row, because hasMoreData is then false.
     */
    private fun buildItems(dataFetched: List<Employee>): ItemList {
        val items = ItemList()
        items.addAll(dataFetched)
        if (hasMoreData) {
            items.add(loadMoreFooter)
        }
        if (items.isEmpty()) {
            items.add(EmptyDataBinderObject())
        }
        return items
    }

    override fun debounceSearch(keyword: String?) {
        // A null keyword is ignored and leaves any pending search in place.
        keyword ?: return
        try {
            // Restart the delay so only the last keyword typed within 500 ms is searched
            debounceTimer?.cancel()
            val timer = Timer()
            debounceTimer = timer
            timer.schedule(
                object : TimerTask() {
                    override fun run() {
                        // Cancelling the one-shot timer from inside its task lets the timer thread
                        // end.
                        timer.cancel()
                        // This runs on the Timer's thread and hands a fresh search with the
                        // loading indicator to the main thread.
                        launch(Dispatchers.Main) {
                            loadEmployees(keyword, true, false)
                        }
                    }
                },
                500L
            )
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

}
