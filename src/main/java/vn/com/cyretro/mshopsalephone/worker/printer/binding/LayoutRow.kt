/*
 * A laid-out row of cell views that counts as content only when it holds at least one view.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

import android.view.View

class LayoutRow(
    val views: List<View>,
    val weight: Float = 1.0f,
    view: View? = null, fullWidth: Boolean = true
) : PrintItem(view, fullWidth) {
    var index = 0
    override fun hasContent(): Boolean {
        return views.isNotEmpty()
    }
}
