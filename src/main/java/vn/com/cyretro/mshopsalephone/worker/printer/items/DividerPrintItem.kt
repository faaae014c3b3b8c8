/*
 * Renders a divider from a fixed layout; the String item is ignored, so every value gives the same
 * output.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

class DividerPrintItem : ItemRenderer<String>() {
    override fun bindView(view: View, item: String) {
        // A divider has no data to bind
    }

    override val layoutId: Int get() = R.layout.item_divider_print
}
