/*
 * Calls a vendor screen makes into its presenter: load, search, and letter check.
 */
package app.vendor.choose

import app.base.mvp.Presenter

interface VendorSearchView : Presenter {
    fun onSearchTextChanged(filterSearchText: String?)
    fun hasNoLetters(predicate: String?): Boolean
    fun loadVendors()
}
