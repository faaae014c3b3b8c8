/*
 * Source of the ShiftReport handed to the fragment's shift-close presenter.
 */
package app.closeshift

import vn.com.cyretro.mshopsalephone.business.ShiftReport

interface ShiftBusinessSource {
    fun getBusiness(): ShiftReport
}
