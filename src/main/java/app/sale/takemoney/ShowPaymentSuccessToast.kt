/*
 * Shows the payment-success message as a DEFAULT toast.
 */
package app.sale.takemoney

import app.resources.AppResourceManager

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * Show toast payment successfully
 */
class ShowPaymentSuccessToast(private val presenter: TakeMoneyPresenter) {
    fun run(): Unit? {
        // Returns null instead of Unit when the presenter has no view, and then nothing is shown.
        return presenter.view?.showToast(
            AppResourceManager.getInstance().getString(R.string.take_money_msg_successfully),
            MessageType.DEFAULT
        )
    }
}
