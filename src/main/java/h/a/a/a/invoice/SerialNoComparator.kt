/*
 * Compares items as SerialInfo by serialNo; passing any other type throws ClassCastException.
 */
package h.a.a.a.invoice

import vn.com.cyretro.mshopsalephone.entities.model.SerialInfo

// Orders by serial number, descending
class SerialNoComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Passing o2 before o1 inverts the natural order.
        return compareValues((o2 as SerialInfo).serialNo, (o1 as SerialInfo).serialNo)
    }
}
