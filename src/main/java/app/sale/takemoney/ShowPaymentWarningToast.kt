/*
 * Shows the same success message as ShowPaymentSuccessToast, but as a WARNING toast.
 */
package app.sale.takemoney

import app.resources.AppResourceManager

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.MessageType

/**
 * Show toast payment successfully with warning message
 */
class ShowPaymentWarningToast(private val presenter: TakeMoneyPresenter) {
    fun run(): Unit? {
        // A null view yields null, and no toast is shown.
        return presenter.view?.showToast(
            AppResourceManager.getInstance().getString(R.string.take_money_msg_successfully),
            MessageType.WARNING
        )
    }
}
