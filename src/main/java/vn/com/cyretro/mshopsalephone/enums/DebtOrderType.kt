/*
 * Three debt-order choices, each with an Int code and a title read from string resources through
 * the context that AppResourceManager returns.
 */
package vn.com.cyretro.mshopsalephone.enums

import app.resources.AppResourceManager
import vn.com.cyretro.mshopsalephone.R

enum class DebtOrderType(val value: Int) {
    CUSTOMER_NAME(1),
    DECREMENT_DEBT(2),
    INCREMENT_DEBT(3),

    ;

    /**
     * Reads the string on every call, so it needs AppResourceManager to give a usable context at
     * that moment; the when covers every constant.
     */
    fun getTitle(): String {
        return when (this) {
            CUSTOMER_NAME -> AppResourceManager.getContext().getString(R.string.recover_debt_order_type_name)
            DECREMENT_DEBT -> AppResourceManager.getContext().getString(R.string.recover_debt_order_type_decrement)
            INCREMENT_DEBT -> AppResourceManager.getContext().getString(R.string.recover_debt_order_type_increment)
        }
    }
}
