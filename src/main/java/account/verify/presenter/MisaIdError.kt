/*
 * Maps int flow codes to the three verification flows; fromCode returns PASSWORD_MISAID for null
 * or any unknown code.
 */
package account.verify.presenter

enum class MisaIdError(var value: Int) {

    REGISTER_MISAID(1),
    VERIFY_CODE_MISAID(2),
    PASSWORD_MISAID(3);

    companion object {
        fun fromCode(value: Int?) =
            when (value) {
                1 -> REGISTER_MISAID
                2 -> VERIFY_CODE_MISAID
                else -> PASSWORD_MISAID
            }
    }
}
