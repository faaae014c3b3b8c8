package app.cashdrawer.sync

import java.util.Comparator
import vn.com.cyretro.mshopsalephone.entities.base.ShiftBase

/**
 * Orders shifts by start time. A missing start time on either side compares as equal.
 */
object ShiftStartTimeComparator : Comparator<ShiftBase> {
    override fun compare(a: ShiftBase, b: ShiftBase): Int {
        // Copied into locals so the null check below smart-casts them for compareTo.
        val aStart = a.startTime
        val bStart = b.startTime
        if (aStart == null || bStart == null) return 0
        return aStart.compareTo(bStart)
    }
}
