/*
 * Holds LayoutRows placed side by side with spacing; it has content when any row holds a view.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

import android.view.View

class ColumnBlock(
    val items: List<LayoutRow>,
    val spacing: Int,
    view: View?,
    fullWidth: Boolean
) : PrintItem(view, fullWidth) {

    override fun hasContent(): Boolean {
        return items.sumOf { it.views.size } > 0
    }
}
