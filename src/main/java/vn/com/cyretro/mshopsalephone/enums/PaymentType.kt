/*
 * Maps integer payment type codes to types and gives some types a localized description.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.resources.AppResourceManager
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R

//Types of payment
enum class PaymentType(val value: Int) {
    CASH(1),//Tiền mặt
    CARD(2),
    DEBIT(3),
    VOUCHER(4),//Thẻ quà tặng
    TRANSFER(5),//chuyển khoản
    DECREASE_DEBT(6),//Điều chỉnh giảm nợ
    POINT(7);// Sử dụng điểm

    /**
     * Only CASH, CARD, TRANSFER and DECREASE_DEBT have a description, and the others return an
     * empty string. If the resource lookup throws, the exception is logged and the empty string is
     * returned instead of the error.
     */
    fun getDescription(): String {
        var title = ""
        try {
            title = when (this) {
                CASH -> AppResourceManager.getInstance().getString(R.string.payment_type_cash)
                CARD -> AppResourceManager.getInstance().getString(R.string.payment_type_card)
                TRANSFER -> AppResourceManager.getInstance().getString(R.string.payment_type_transfer)
                DECREASE_DEBT -> AppResourceManager.getInstance().getString(R.string.payment_type_decrease_debt)
                else -> ""
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        return title
    }

    companion object {
        /**
         * Unknown codes such as 0 or 8 map to VOUCHER, not to CASH.
         */
        fun fromValue(paymentType: Int): PaymentType {
            return when(paymentType){
                CASH.value -> CASH
                CARD.value -> CARD
                DEBIT.value -> DEBIT
                VOUCHER.value -> VOUCHER
                TRANSFER.value -> TRANSFER
                DECREASE_DEBT.value -> DECREASE_DEBT
                POINT.value -> POINT
                else -> VOUCHER
            }
        }
    }
}
