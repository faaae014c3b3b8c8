/*
 * Payment providers coded 0 and 1, each with a display name.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PaymentProvider(val value:Int) {
    Momo(0),
    VNPay(1);
    fun getCardName():String{
        return when (this) {
            Momo -> {
                "Momo"
            }

            VNPay -> {
                "VNPay"
            }

            else -> ""
        }
    }   fun getTitle():String{
        // Returns the same text as getCardName for each provider.
        return when (this) {
            Momo -> {
                "Momo"
            }

            VNPay -> {
                "VNPay"
            }

            else -> ""
        }
    }

    companion object {
        /**
         * Any code other than 1, for example 5 or -1, yields Momo.
         */
        fun fromValue(value: Int): PaymentProvider {
            return when (value) {
                0 -> Momo
                1 -> VNPay
                else -> Momo // default
            }
        }
    }
}
