/*
 * Orders elements by ItemColor.color; any non-ItemColor element throws ClassCastException.
 */
package app.component

import vn.com.cyretro.mshopsalephone.entities.ItemColor

class ItemColorComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int = compareValues((o1 as ItemColor).color, (o2 as ItemColor).color)
}
