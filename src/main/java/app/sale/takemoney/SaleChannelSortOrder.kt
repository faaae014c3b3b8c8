/*
 * Orders items in ascending order of their SaleChannel sortOrder.
 */
package app.sale.takemoney

import java.util.Comparator

import vn.com.cyretro.mshopsalephone.entities.model.SaleChannel

/**
 * Compare two SaleChannel by sort order
 */
class SaleChannelSortOrder<T> : Comparator<T> {
    /**
     * Each argument is cast to SaleChannel, so any other type throws ClassCastException.
     */
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as SaleChannel).sortOrder, (p1 as SaleChannel).sortOrder)
    }
}
