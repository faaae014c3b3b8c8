/*
 * Base for printable items: an optional header view, a fullWidth flag, and a content check.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.binding

import android.view.View

abstract class PrintItem(
    val view: View? = null,
    val fullWidth: Boolean = true
) {
    abstract fun hasContent(): Boolean
}
