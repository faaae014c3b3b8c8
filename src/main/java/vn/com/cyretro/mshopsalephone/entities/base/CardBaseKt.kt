/*
 * Maps a card's icon code to a drawable resource for display.
 */
@file:JvmName("CardBaseKt")

package vn.com.cyretro.mshopsalephone.entities.base

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.PaymentMethod

/**
 * The credit and debit codes of one brand share a drawable, so VISA_DEBIT gives ic_visa, and any
 * icon code not listed yields 0 instead of a resource id.
 */
fun CardBase.getImageId(): Int {
    return when (this.icon) {
        PaymentMethod.ATM.value -> R.drawable.ic_atm
        PaymentMethod.VISA.value, PaymentMethod.VISA_DEBIT.value -> R.drawable.ic_visa
        PaymentMethod.MASTER_CARD.value, PaymentMethod.MASTER_DEBIT.value -> R.drawable.ic_mastercard
        PaymentMethod.AMERICAN_EXPRESS.value, PaymentMethod.AMERICAN_DEBIT.value -> R.drawable.ic_americanexpress
        else -> {
            return 0
        }
    }
}
