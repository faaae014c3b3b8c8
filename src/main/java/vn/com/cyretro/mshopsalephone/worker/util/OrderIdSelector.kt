/*
 * Maps an SAOrder to its orderID, or to an empty string when the ID is null.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

object OrderIdSelector : (SAOrder) -> String {

    override fun invoke(order: SAOrder): String {
        return order.orderID ?: ""
    }
}
