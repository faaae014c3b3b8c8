/*
 * Declares the single callback that receives the built rows to display.
 */
package vendor.selected

import app.base.mvp.MvpView

interface SelectedServiceView: MvpView {
    fun showItems(list: ArrayList<VendorListItem>)
}
