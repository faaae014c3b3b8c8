/*
 * Gives each user role a fixed integer code from 0 to 20, and fromValue turns a code back into its
 * role.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class UserRole(val value: Int) {
    NONE(0),
    ADMIN_SYSTEM_MANAGER(1),
    CASH_MANAGER(2),
    ADMIN_CHAIN_STORE(3),
    ACCOUNTANT(4),
    SALE_RESULT_MANAGER(5),
    STOCK_MANAGER(6),
    COST_MANAGER(7),
    PURCHASE(8),
    PROMOTION_MANAGER(9),
    ADMIN_SINGLE_STORE(10),
    DEPOSIT_FUND_MANAGER(11),
    ITEM_MANAGER(12),
    CASHIER(13),
    SALE_EMPLOYEE(14),
    STAMP_MANAGER(15),
    ONLINE_SALE_MANAGER(16),
    ONLINE_SALE_EMPLOYEE(17),
    MARKETING_EMPLOYEE(18),
    CASHIER_EXCHANGE(19),
    EMPLOYEE_CHANGE_PRICE(20);


    companion object {
        /**
         * Codes 0 to 20 map to their constants in order. Any other code, for example 21 or -1,
         * gives NONE, the same result as code 0. A new constant needs its own branch here, or its
         * code will also come back as NONE.
         */
        fun fromValue(value: Int): UserRole {
            return when (value) {
                0 -> NONE
                1 -> ADMIN_SYSTEM_MANAGER
                2 -> CASH_MANAGER
                3 -> ADMIN_CHAIN_STORE
                4 -> ACCOUNTANT
                5 -> SALE_RESULT_MANAGER
                6 -> STOCK_MANAGER
                7 -> COST_MANAGER
                8 -> PURCHASE
                9 -> PROMOTION_MANAGER
                10 -> ADMIN_SINGLE_STORE
                11 -> DEPOSIT_FUND_MANAGER
                12 -> ITEM_MANAGER
                13 -> CASHIER
                14 -> SALE_EMPLOYEE
                15 -> STAMP_MANAGER
                16 -> ONLINE_SALE_MANAGER
                17 -> ONLINE_SALE_EMPLOYEE
                18 -> MARKETING_EMPLOYEE
                19 -> CASHIER_EXCHANGE
                20 -> EMPLOYEE_CHANGE_PRICE
                else -> NONE
            }
        }
    }
}
