/*
 * Lets the first step hand its four field values over for submission.
 */
package app.verify.account

import app.base.mvp.Presenter

interface VerifyAccountStep1Presenter : Presenter {
    fun submitVerifyInfo(userName: String, phone: String, email: String, password: String)
}
