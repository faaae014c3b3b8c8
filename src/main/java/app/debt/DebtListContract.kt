package app.debt

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList
import vn.com.cyretro.mshopsalephone.enums.DebtOrderType

interface DebtListContract : Presenter {
    var sortType: DebtOrderType
    val sortTypes: ArrayList<DebtOrderType>
    /**
     * isLoadMore appends the next page. finishRefresh skips the loading indicator on a full reload.
     */
    fun refresh(isLoadMore: Boolean, finishRefresh: Boolean)
    val debtList: ItemList
    fun isLoadingData(): Boolean
}
