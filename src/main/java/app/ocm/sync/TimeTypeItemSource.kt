/*
 * Gives each EtimeType in the time spinner its title as label and never disables an item; a null
 * item is shown as the text "null".
 */
package app.ocm.sync

import vn.com.cyretro.mshopsalephone.customview.materialspinner.MaterialSpinner
import vn.com.cyretro.mshopsalephone.enums.EtimeType

class TimeTypeItemSource : MaterialSpinner.ItemDataSource<EtimeType> {
    override fun getItemText(item: EtimeType?): String {
        return item?.title.toString()
    }

    override fun isItemDisabled(item: EtimeType?): Boolean {
        return false
    }
}
