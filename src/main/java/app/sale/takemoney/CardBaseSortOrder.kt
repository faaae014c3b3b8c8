/*
 * Orders items in ascending order of their CardBase sortOrder.
 */
package app.sale.takemoney

import java.util.Comparator

import vn.com.cyretro.mshopsalephone.entities.base.CardBase

/**
 * Compare two CardBase by sort order
 */
class CardBaseSortOrder<T> : Comparator<T> {
    /**
     * Each argument is cast to CardBase, so any other type throws ClassCastException.
     */
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as CardBase).sortOrder, (o2 as CardBase).sortOrder)
    }
}
