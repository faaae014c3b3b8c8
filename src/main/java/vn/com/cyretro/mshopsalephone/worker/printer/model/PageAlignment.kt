/*
 * Maps horizontal page alignment to the matching Android Gravity constant.
 */
package vn.com.cyretro.mshopsalephone.worker.printer.model

import android.view.Gravity

enum class PageAlignment(val value: Int) {
    START(Gravity.START),
    CENTER(Gravity.CENTER_HORIZONTAL),
    END(Gravity.END)
}
