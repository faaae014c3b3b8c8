package app.customer.search

import app.base.mvp.Presenter

interface CustomerSearchContract : Presenter {
    fun setLoadingState(isLoading: Boolean)
    fun onSearchTextChanged(text: String?)
    fun isNumeric(src: String?): Boolean
    /**
     * isLoadMore appends the following page; otherwise results restart from page zero.
     */
    fun search(keyword: String, isFirstLoad: Boolean, isLoadMore: Boolean)
}
