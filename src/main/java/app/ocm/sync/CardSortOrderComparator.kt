/*
 * Orders items by their Card sortOrder, casting both arguments to Card before comparing.
 */
package app.ocm.sync

import kotlin.comparisons.compareValues
import vn.com.cyretro.mshopsalephone.entities.model.Card

class CardSortOrderComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int =
        compareValues((a as Card).sortOrder, (b as Card).sortOrder)
}
