/*
 * Presenter contract with one action: send the company code and username for password recovery.
 */
package vn.com.cyretro.mshopsalephone.view.forgetpassword

import app.base.mvp.Presenter

interface ForgetPasswordPresenterContract : Presenter {
    fun submitForgetPassword(companyCode: String, username: String)
}
