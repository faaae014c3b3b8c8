/*
 * Presenter contract for a paged order list: it exposes the loaded wrappers, the active filter, a
 * loading flag and the status names, and accepts a status change with refresh and load-more flags.
 */
package app.enummap.itemmapping

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.ListOrderFromWebsiteFilter
import vn.com.cyretro.mshopsalephone.entities.SAOrderWrapper

interface OrderListView : Presenter {

    fun getOrderWrappers(): List<SAOrderWrapper>

    val filter: ListOrderFromWebsiteFilter

    fun isLoading(): Boolean

    fun getStatusNames(): List<String>

    fun updateOrderStatus(displayStatus: String, isRefreshData: Boolean, isLoadMore: Boolean)

    fun showError(errorMessage: String)

    fun showDateRange(fromDate: String, toDate: String)

}
