/*
 * Maps accounting voucher kinds to numeric codes and groups the payment ones by method for
 * display. getTitle labels a voucher as cash, bank transfer or card, and fromValue decodes a
 * stored code, defaulting to SAINVOICE.
 */
package vn.com.cyretro.mshopsalephone.enums

import vn.com.cyretro.mshopsalephone.R
import app.util.ResourceUtils

enum class VoucherType(val value: Int) {
    SAINVOICE(550),
    DELIVERY(551),
    RETURN_INVOICE(553),
    /**
     * Constants are not declared in code order, since 552 follows 553, so the ordinal does not
     * sort by code.
     */
    REINVOICE(552),
    CARD_DEBIT(5507),
    DEBIT_TRANSFER(5503),
    DEBIT_CASH(5502),
    DEPOSIT_CASH(1014),
    DEPOSIT_TRANSFER(5508),
    DEPOSIT_CARD(5509),
    COD_CASH(5510),
    COD_TRANSFER(5511),
    COD_CARD(5512),
    OPENING_ACCOUNT_OBJECT_CUSTOMER(602),
    TRANSFER_ORDER(2097),
    TRANSFER_ORDER_REQUEST(2098),
    DEPOSIT_PAY_OUT_BY_CASH(1023),
    DEPOSIT_PAY_OUT_BY_TRANSFER(5514),
    DEPOSIT_PAY_OUT_BY_CARD(5515);

    /**
     * Any constant outside the cash and transfer groups, including non-payment ones such as
     * SAINVOICE or TRANSFER_ORDER, falls to the card label.
     */
    fun getTitle(): String {
        when (this) {
            // Cash covers the four cash constants and transfer the four transfer ones; the label
            // ignores whether the voucher is a deposit, payout, debit or COD.
            DEPOSIT_CASH, DEPOSIT_PAY_OUT_BY_CASH, DEBIT_CASH, COD_CASH -> return ResourceUtils.getString(R.string.common_label_cash)
            DEPOSIT_TRANSFER, DEPOSIT_PAY_OUT_BY_TRANSFER, DEBIT_TRANSFER, COD_TRANSFER -> return ResourceUtils.getString(R.string.common_label_bank_deposit)
            else -> return ResourceUtils.getString(R.string.report_in_shift_label_card)
        }
    }

    companion object VoucherTypeFactory {
        /**
         * Each code maps to the constant carrying the same value.
         */
        fun fromValue(i: Int): VoucherType {
            when (i) {
                550 -> return SAINVOICE
                551 -> return DELIVERY
                553 -> return RETURN_INVOICE
                552 -> return REINVOICE
                5507 -> return CARD_DEBIT
                5503 -> return DEBIT_TRANSFER
                5502 -> return DEBIT_CASH
                1014 -> return DEPOSIT_CASH
                5508 -> return DEPOSIT_TRANSFER
                5509 -> return DEPOSIT_CARD
                5510 -> return COD_CASH
                5511 -> return COD_TRANSFER
                5512 -> return COD_CARD
                602 -> return OPENING_ACCOUNT_OBJECT_CUSTOMER
                2097 -> return TRANSFER_ORDER
                2098 -> return TRANSFER_ORDER_REQUEST
                1023 -> return DEPOSIT_PAY_OUT_BY_CASH
                5514 -> return DEPOSIT_PAY_OUT_BY_TRANSFER
                5515 -> return DEPOSIT_PAY_OUT_BY_CARD
            }

            // Unknown codes, such as 0 or 554, decode as SAINVOICE, which getTitle then labels as
            // card.
            return SAINVOICE
        }
    }
}
