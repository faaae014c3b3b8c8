/*
 * Declares, as a Presenter, getter and setter pairs for the customer form state behind an invoice:
 * a date, a category, a member level, a display mode typed as Gender, and two location objects. It
 * also covers showing customer fields, loading indicators and a member-level picker. Every setter
 * takes a nullable value except setDisplayMode. Only getDisplayMode and getActiveMemberLevels
 * return non-null results.
 */
package app.customer.add

import app.base.mvp.Presenter
import java.util.Date
import vn.com.cyretro.mshopsalephone.entities.model.CustomerCategory
import vn.com.cyretro.mshopsalephone.entities.model.MemberLevel
import vn.com.cyretro.mshopsalephone.entities.other.LocationClient
import vn.com.cyretro.mshopsalephone.entities.other.LocationClientMerge
import vn.com.cyretro.mshopsalephone.enums.Gender

interface InvoiceCustomerView : Presenter {
    /**
     * All five displayed fields are nullable strings.
     */
    fun showCustomerInfo(customerName: String?, phoneNumber: String?, customerCode: String?, email: String?, address: String?)
    fun getSelectedDate(): Date?
    fun getSelectedCategory(): CustomerCategory?
    fun setDisplayMode(displayMode: Gender)
    fun resetCustomer()
    fun getSelectedMemberLevel(): MemberLevel?
    fun showMemberLevelPicker()
    fun setSelectedMemberLevel(level: MemberLevel?)
    fun getLocationClient(): LocationClient?
    fun getDisplayMode(): Gender
    fun setSelectedDate(date: Date?)
    fun getActiveMemberLevels(): List<MemberLevel>
    fun getLocationClientMerge(): LocationClientMerge?
    fun showLoading()
    fun setLocationClient(locationClient: LocationClient?)
    fun hideLoading()
    fun setSelectedCategory(category: CustomerCategory?)
    fun setLocationClientMerge(locationClientMerge: LocationClientMerge?)
}
