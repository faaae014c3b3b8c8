/*
 * Declares the MVP view contract for the passcode screen, with no members.
 */
package vn.com.cyretro.mshopsalephone.view.settingpasscode

import app.base.mvp.MvpView

interface PassCodeContract : MvpView {
}
