/*
 * Lists delivery instructions for an order, keyed by codes 0 to 3, with a localized title per
 * constant and a selectable subset for pickers.
 */
package vn.com.cyretro.mshopsalephone.enums

import vn.com.cyretro.mshopsalephone.R
import app.util.ResourceUtils

enum class DeliveryRequirement(val value: Int) {
    NONE(0),
    CALL_SHOP_WHEN_PROBLEM(1),
    CALL_CUSTOMER_BEFORE_SHIP(2),
    TAKE_COD_IF_CUSTOMER_BOOM(3);

    val title: String
        get() { when (this) {
            CALL_SHOP_WHEN_PROBLEM -> return ResourceUtils.getString(R.string.delivery_info_require_order_call_shop_when_problem)
            CALL_CUSTOMER_BEFORE_SHIP -> return ResourceUtils.getString(R.string.delivery_info_require_order_call_customer_before_ship)
            TAKE_COD_IF_CUSTOMER_BOOM -> return ResourceUtils.getString(R.string.delivery_info_require_order_take_cod_if_customer_boom)
            NONE -> return ResourceUtils.getString(R.string.delivery_info_require_order_none)
        }
    }

    companion object DeliveryRequirementFactory {
        /**
         * Leaves out NONE, so a picker built from it offers only the three real requirements,
         * while NONE still has a title for display.
         */
        fun getSelectable(): List<DeliveryRequirement> {

            return listOf(
                    CALL_SHOP_WHEN_PROBLEM,
                    CALL_CUSTOMER_BEFORE_SHIP,
                    TAKE_COD_IF_CUSTOMER_BOOM)
        }
    }
}
