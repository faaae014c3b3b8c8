/*
 * Renders a print divider row whose look comes entirely from its layout; bindView ignores the
 * String item.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.items

import android.view.View
import androidx.annotation.LayoutRes
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.printer.binding.ItemRenderer

class DividerBinder : ItemRenderer<String>() {

    @get:LayoutRes
    override val layoutId: Int
        get() = R.layout.item_divider_print

    override fun bindView(view: View, s: String) {}
}
