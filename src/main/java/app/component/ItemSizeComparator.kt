/*
 * Orders elements by ItemSize.priority; any non-ItemSize element throws ClassCastException.
 */
package app.component

import vn.com.cyretro.mshopsalephone.entities.ItemSize

class ItemSizeComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as ItemSize).priority, (o2 as ItemSize).priority)
}
