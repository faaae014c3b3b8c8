/*
 * Wraps one attribute string as a chip item whose name falls back to empty when null.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.util.StringUtils
import vn.com.cyretro.mshopsalephone.customview.chip.suggest.ChipItem

class AttributeFilterData(var attribute: String?) : ChipItem {
    /**
     * This is computed once from the initial attribute, so reassigning attribute later leaves it
     * stale.
     */
    var attributeForSearch: String? = attribute?.let { StringUtils.toSearchKey(it) }

    override fun getName(): String {
        return attribute ?: ""
    }
}
