/*
 * Gives each OrderStatus in the status spinner its title as label and never disables an item; a
 * null item is shown as the text "null".
 */
package app.ocm.sync

import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.enums.OrderStatus

class StatusItemSource: MaterialSpinner.ItemDataSource<OrderStatus> {
    override fun getItemText(item: OrderStatus?): String {
        return item?.getTitle().toString()
    }

    override fun isItemDisabled(item: OrderStatus?): Boolean {
        return false
    }
}
