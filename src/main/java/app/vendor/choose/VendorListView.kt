/*
 * Display side of vendor choosing, receiving the built item list to show.
 */
package app.vendor.choose

import app.base.mvp.MvpView
import vn.com.cyretro.mshopsalephone.customview.adapter.ItemList

interface VendorListView : MvpView {
    fun showItems(items: ItemList)
    fun hideLoadingDelayed()
}
