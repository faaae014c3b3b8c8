/*
 * Maps integer notification codes 2 through 8 to order and order-list kinds, with a lookup from
 * code back to constant.
 */
package vn.com.cyretro.mshopsalephone.entities

enum class EnumMSNotification(val value: Int) {
    ORDER_DELIVERY(2),
    ORDER(3),
    ORDER_FROM_WEBSITE(4),
    ORDER_FROM_OCM(5),
    LIST_ORDER(6),
    LIST_ORDER_FROM_WEB(7),
    LIST_ORDER_FROM_OCM(8);

    companion object {
        /**
         * Unknown codes such as 1 or 9 return null rather than throwing, while 5 gives
         * ORDER_FROM_OCM. The branches are written by hand, so a new constant needs a branch here
         * too.
         */
        fun getMSNotificationType(value: Int): EnumMSNotification? {
            return when (value) {
                2 -> ORDER_DELIVERY
                3 -> ORDER
                4 -> ORDER_FROM_WEBSITE
                5 -> ORDER_FROM_OCM
                6 -> LIST_ORDER
                7 -> LIST_ORDER_FROM_WEB
                8 -> LIST_ORDER_FROM_OCM
                else -> null
            }
        }
    }
}
