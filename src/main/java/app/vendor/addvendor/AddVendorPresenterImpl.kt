/*
 * Validates the add-vendor form and stores the result through a VendorRepository. Checks run in a
 * fixed order: blank name, blank phone, phone already stored, then malformed email. The first
 * failure shows a warning toast, moves focus through AddVendorView and returns null. Only after
 * all checks pass is a Vendor built and inserted, and an insert returning false or any exception
 * shows an error toast and also yields null.
 */
package app.vendor.addvendor

import android.util.Patterns
import app.base.mvp.BaseCoroutinePresenter
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.ResourceUtils
import java.util.Date
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.model.Vendor
import vn.com.cyretro.mshopsalephone.enums.CustomerType
import vn.com.cyretro.mshopsalephone.enums.EditMode
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.ObjectType
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class AddVendorPresenterImpl(
    view: AddVendorView,
    private val repository: VendorRepository
) : BaseCoroutinePresenter<AddVendorView>(view), AddVendorPresenter {
    /**
     * Fills both the vendor and the contact fields from the same inputs, so name, phone, email and
     * address each appear twice. The address is never validated and is stored as given. createdBy
     * and modifiedBy are null when no login object is cached, and the two dates come from separate
     * Date() calls.
     */
    private fun buildVendor(vendorName: String?, phoneNumber: String?, email: String?, address: String?) = Vendor().apply {
        vendorID = MISACommon.generateUuid()
        this.vendorName = vendorName
        contactName = vendorName
        contactTel = phoneNumber
        tel = phoneNumber
        this.email = email
        this.address = address
        contactEmail = email
        contactAddress = address
        createdDate = Date()
        modifiedDate = Date()
        createdBy = SessionCache.getLoginObject()?.fullName
        modifiedBy = SessionCache.getLoginObject()?.fullName
        vendorType = CustomerType.PERSONAL.value
        type = ObjectType.PARTNER.value
        editMode = EditMode.ADD.value
        inactive = false
    }
    override fun validateAndCreateVendor(vendorName: String?, phoneNumber: String?, email: String?, address: String?): Vendor? {
        try {
            // Vendor name
            if (vendorName.isNullOrBlank()) {
                view?.showToast(ResourceUtils.getString(R.string.add_vendor_msg_validate_name), MessageType.WARNING)
                view?.focusVendorName()
                return null
            }
            // Phone number
            if (phoneNumber.isNullOrBlank()) {
                view?.showToast(ResourceUtils.getString(R.string.add_vendor_msg_validate_phone_number), MessageType.WARNING)
                view?.focusPhoneNumber()
                return null
            }
            // Duplicate phone
            val dupVendor = repository.findByPhone(phoneNumber)
            // The phone string is looked up exactly as entered, and any match blocks the save; the
            // message names only the first match.
            if (dupVendor.isNotEmpty()) {
                view?.showToast(AppResourceManager.getInstance().getFormattedString(R.string.add_vendor_format_duplicate_phone_number, "${dupVendor.first().vendorName}"), MessageType.WARNING)
                view?.focusPhoneNumber()
                return null
            }
            // Email validation
            if (!email.isNullOrBlank() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                view?.showToast(ResourceUtils.getString(R.string.add_vendor_msg_validate_email), MessageType.WARNING)
                view?.focusEmail()
                return null
            }
            // Build vendor entity
            val vendor = buildVendor(vendorName, phoneNumber, email, address)
            // Save
            if (!repository.insertVendor(vendor)) {
                // The built vendor is discarded when the repository reports the insert did not
                // succeed.
                view?.showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
                return null
            }
            return vendor
        } catch (e: Exception) {
            // An exception is logged and shows an error message; null is returned.
            ExceptionLogger.log(e)
            view?.showToast(AppResourceManager.getInstance().getString(R.string.common_msg_error), MessageType.ERROR)
        }
        // Reached only after an exception, since every other path returns earlier.
        return null
    }
}
