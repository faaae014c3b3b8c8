/*
 * Contract for the exchange invoice list screen. It covers the date filter type and range, the
 * branch choice, search text, messages and loading, and paging state.
 */
package app.sollalio.list

import app.base.mvp.Presenter
import app.util.DateRange

import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.entities.model.Branch
import vn.com.cyretro.mshopsalephone.enums.EtimeType

interface ExchangeInvoiceView : Presenter {
    fun reloadData()
    fun setInvoiceStatus(type: EtimeType)
    fun setFilterType(type: EtimeType)
    fun getInvoiceAdapter(): DateRange
    fun setAdapter(dateRange: DateRange)
    /**
     * A call with no arguments runs as a refresh, with isByFilterDate true and isLoadMore false.
     */
    fun loadInvoices(isByFilterDate: Boolean = true, isLoadMore: Boolean = false)
    fun getBranchName(): String?
    fun showMessage(message: String)
    /**
     * getCurrentPage, getPageSize and hasMoreData together give the paging state that a load-more
     * call relies on.
     */
    fun getCurrentPage(): Int
    fun getSearchKeyword(): String
    fun getPagingView(): ItemList
    fun getPageSize(): Int
    fun clearSearch()
    fun setLoadingVisible(visible: Boolean)
    /**
     * Sets which branch the list is filtered by. getBranchName reads the name back and may return
     * null.
     */
    fun selectBranch(branch: Branch)
    fun hasMoreData(): Boolean
}
