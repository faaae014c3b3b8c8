package app.customer.search

import app.base.mvp.Presenter

interface CustomerSearchContract : Presenter {
    fun setLoadingState(isLoading: Boolean)
    fun onSearchTextChanged(text: String?)
    fun isNumeric(src: String?): Boolean
    /**
     * nextPage appends the following page; otherwise results restart from page zero.
     */
    fun search(keyword: String, setLoading: Boolean, nextPage: Boolean)
}
