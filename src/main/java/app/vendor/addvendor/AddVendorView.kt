/*
 * Focus callbacks the presenter uses to point at the field that failed validation.
 */
package app.vendor.addvendor

import app.base.mvp.MvpView

interface AddVendorView : MvpView {
    fun focusVendorName()
    fun focusPhoneNumber()
    fun focusEmail()
}
