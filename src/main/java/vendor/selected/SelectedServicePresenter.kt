/*
 * Declares the presenter call that turns a vendor list into rows for display.
 */
package vendor.selected

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

interface SelectedServicePresenter : Presenter {
    fun loadVendors(vendorConnectedService: ArrayList<Vendor>)
}
