package app.vendor.addvendor

import app.base.mvp.Presenter
import vn.com.cyretro.mshopsalephone.entities.model.Vendor

/**
 * Arguments are the raw field texts; only name and phone are required.
 */
interface AddVendorPresenter : Presenter {
    /**
     * Validate & persist vendor. On success returns the created Vendor.
     * On failure returns null after showing the validation or error message.
     */
    fun validateAndCreateVendor(vendorName: String?, phoneNumber: String?, email: String?, address: String?): Vendor?
}
