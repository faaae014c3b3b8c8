/*
 * Lists order payment states keyed by codes 0 to 5, with a localized title for each.
 */
package vn.com.cyretro.mshopsalephone.enums

import vn.com.cyretro.mshopsalephone.R
import app.util.ResourceUtils

enum class PaymentStatus(val value: Int) {
    nonPayment(0),
    pendingConfirmPayment(1),
    sendConfirmPayment(2),
    payment(3),
    cancel(4),
    pending(5);

    /**
     * Each constant has its own string resource, and with no fallback return a new constant needs
     * a branch here or the function will not compile.
     */
    fun getTitle(): String {
        when (this) {
            nonPayment -> return ResourceUtils.getString(R.string.order_payment_status_non_payment)
            pendingConfirmPayment -> return ResourceUtils.getString(R.string.order_payment_status_pending_confirm_payment)
            sendConfirmPayment -> return ResourceUtils.getString(R.string.order_payment_status_send_confirm_payment)
            payment -> return ResourceUtils.getString(R.string.order_payment_status_payment)
            cancel -> return ResourceUtils.getString(R.string.order_payment_status_cancel)
            pending -> return ResourceUtils.getString(R.string.order_payment_status_pending)
        }
    }

    /**
     * The companion is empty, so converting a code back to a constant is left to the caller, for
     * example by searching values() for a matching value.
     */
    companion object PaymentStatusFactory
}
