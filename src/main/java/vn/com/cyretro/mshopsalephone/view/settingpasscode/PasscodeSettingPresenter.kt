/*
 * Declares the presenter for the passcode settings screen, adding no behavior beyond its coroutine
 * base class.
 */
package vn.com.cyretro.mshopsalephone.view.settingpasscode

import app.base.mvp.BaseCoroutinePresenter
import app.base.mvp.Presenter

class PasscodeSettingPresenter(view: PassCodeContract) :
    BaseCoroutinePresenter<PassCodeContract>(view), Presenter
