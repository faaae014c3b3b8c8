/*
 * Presenter operations for employee search: direct page loads and debounced keyword searches.
 */
package app.chooseemployee

import app.base.mvp.Presenter

interface EmployeeSearchContract : Presenter {

    fun loadEmployees(keyword: String, isCombober: Boolean, isLoadMore: Boolean)

    fun debounceSearch(keyword: String?)

}
