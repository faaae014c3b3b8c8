/*
 * Loads customer debts page by page into debtList for the debt list screen. refresh checks the
 * network, resets or keeps the page index and calls loadDebts. loadDebts fetches on a background
 * dispatcher, drops debts with nothing owed and rebuilds the list on the main thread. The
 * isLoading flag stops loads from overlapping: refresh sets it, and it is cleared only after a
 * page is applied or fails, so loadDebts is meant to be reached through refresh. A trailing
 * LoadingAdapter row shows that more pages may exist, and an EmptyDataBinderObject row is shown
 * when nothing is listed.
 */
package app.debt

import app.base.mvp.BaseCoroutinePresenter
import app.inventory.adapter.LoadingAdapter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.other.EmptyDataBinderObject
import vn.com.cyretro.mshopsalephone.entities.request.GetCustomerReceiptParam
import vn.com.cyretro.mshopsalephone.enums.DebtOrderType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class DebtListPresenter(
    view: DebtListScreen,
    val repository: CustomerDebtDataSource
) :
    BaseCoroutinePresenter<DebtListScreen>(view), DebtListContract {
    override var sortType: DebtOrderType = DebtOrderType.CUSTOMER_NAME

    override val sortTypes: ArrayList<DebtOrderType> = arrayListOf(
        DebtOrderType.CUSTOMER_NAME,
        DebtOrderType.DECREMENT_DEBT,
        DebtOrderType.INCREMENT_DEBT,
    )

    /**
     * Set from the size of the last page: a full page of 20 rows means another page may follow.
     */
    var isHasMore = true
    var isLoading = false

    /**
     * Starts at 1. It is reset to 1 on a full reload or a lost connection and goes up by one after
     * each fetched page.
     */
    var pageIndex = 1
    override val debtList: ItemList = ItemList()

    /**
     * refresh dữ liệu
     */
    override fun refresh(isLoadMore: Boolean, finishRefresh: Boolean) {
        try {
            // A call made while a load is running is dropped, but a load-more caller is still told
            // it is done so its indicator stops.
            if (isLoading) {
                if (isLoadMore) {
                    getView()?.onLoadMoreDone()
                }
                return
            }

            val connected = MISACommon.isNetworkConnected()
            // With no network, the list is replaced by a single empty row and nothing is fetched.
            if (!connected) {
                // thay doi ve trang thai ban dau
                pageIndex = 1
                isLoading = false

                getView()?.showToast(
                    AppResourceManager.AppResourcesHolder.getInstance()
                        .getString(R.string.recover_debt_msg_lost_internet_connection),
                    MessageType.WARNING
                )
                debtList.clear()
                debtList.add(EmptyDataBinderObject())
                getView()?.showEmptyState()
                return
            }

            // Set before the coroutine starts, so a quick repeat call is rejected by the check
            // above.
            isLoading = true
            if (!isLoadMore) {
                pageIndex = 1
            }

            // When finishRefresh is true, the full-screen loading indicator is not shown.
            if (!isLoadMore && !finishRefresh) {
                getView()?.showLoading()
            }

            loadDebts(isLoadMore)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun isLoadingData(): Boolean {
        return isLoading
    }

    fun loadDebts(isLoadMore: Boolean) {
        launch(Dispatchers.Default) {
            try {
                val param = GetCustomerReceiptParam()

                val sessionCache = SessionCache.getInstance()
                param.branchID = sessionCache.branchId
                param.keyword = getView()?.keyword
                param.orderType = sortType.value
                param.pageSize = 20
                param.companyCode = sessionCache.companyCode
                param.pageIndex = pageIndex

                val debts = repository.getCustomerDebt(param) ?: run {
                    isLoading = false
                    return@launch
                }

                // Stops without touching the list if the flag was cleared while the request was
                // running.
                if (!isLoading) return@launch

                isHasMore = debts.size >= 20
                // The page index moves on by the raw page before settled debts (closeAmount null
                // or not above 0) are filtered out. For example, 20 rows move page 1 to page 2 and
                // keep paging on, while 7 rows end the paging.
                pageIndex++

                val owedDebts = debts.filter { (it.closeAmount ?: 0.0) > 0.0 }

                // List changes run on the main thread. A full reload clears the old rows first,
                // and any previous trailing loading row is removed before new rows are added, so
                // the loading row always stays last.
                withContext(Dispatchers.Main) {
                    if (!isLoadMore) {
                        debtList.clear()
                        getView()?.showEmptyState()
                    }
                    if (debtList.size > 0 && debtList[debtList.size - 1] is LoadingAdapter) {
                        debtList.removeAt(debtList.size - 1)
                    }

                    debtList.addAll(owedDebts)

                    if (isHasMore) {
                        debtList.add(LoadingAdapter())
                    }

                    // Reached empty only when no owed debt has been listed and no more pages
                    // remain, because otherwise the loading row is present.
                    if (debtList.size == 0) {
                        debtList.add(EmptyDataBinderObject())
                    }

                    getView()?.showEmptyState()
                }
                // A full page of settled debts adds no row to scroll to, so the next page is
                // asked for at once.
                if (isHasMore && owedDebts.isEmpty()) {
                    // Keeps isLoading true and uses the pageIndex already moved on. For example,
                    // page 1 with 20 settled rows leads straight to a request for page 2, which is
                    // appended.
                    loadDebts(isLoadMore = true)
                    return@launch
                }
                // Besides the catch below, this is the only place the guard set in refresh is
                // cleared.
                isLoading = false
            } catch (e: Exception) {
                // On failure the guard is cleared and the loading indicator is hidden, so a later
                // refresh can try again.
                isLoading = false

                withContext(Dispatchers.Main) {
                    getView()?.hideLoading()
                    getView()?.showEmptyState()
                    getView()?.showToast(
                        AppResourceManager.AppResourcesHolder.getInstance()
                            .getString(R.string.common_msg_error),
                        MessageType.WARNING
                    )
                }
                ExceptionLogger.logException(e)
            }
        }
    }
}
