package app.debt

import app.base.mvp.MvpView

/**
 * Màn hình Danh sách khách hàng đang nợ tiền
 */
interface DebtListScreen : MvpView {
    /**
     * Read each time a page request is built and sent as the search keyword.
     */
    val keyword: String?
    fun showEmptyState()
    fun onLoadMoreDone()
}
