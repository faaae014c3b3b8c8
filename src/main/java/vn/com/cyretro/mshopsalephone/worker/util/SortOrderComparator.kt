/*
 * Sorts items by sortOrder ascending through compareValues, which puts nulls first. Each item is
 * cast to SAInvoiceDetail, so other types throw ClassCastException.
 */
package vn.com.cyretro.mshopsalephone.worker.util

import java.util.Comparator

import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceDetail

class SortOrderComparator<T>: Comparator<T> {
    override fun compare(a: T, b: T): Int {
        a as SAInvoiceDetail
        b as SAInvoiceDetail

        return compareValues(a.sortOrder, b.sortOrder)
    }
}
