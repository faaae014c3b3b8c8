/*
 * Presenter contract for step two; initFlow sets the flow that the fragment reads back through
 * flow.
 */
package account.verify.presenter

import app.base.mvp.Presenter
import java.util.Date

interface VerifyAccountView : Presenter {
    val flow: MisaIdError?
    fun onResendCode()
    fun initFlow(flow: MisaIdError, userName: String, userId: String, serverTime: Date)
    fun submitPassword(password: String)
    fun submitVerifyCode(password: String, verificationCode: String)
}
