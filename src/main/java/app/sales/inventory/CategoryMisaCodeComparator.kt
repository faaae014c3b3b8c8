/*
 * Sorts CategoryModel items in ascending order by misaCode, exactly as CategoryCodeComparator
 * does.
 */
package app.sales.inventory

import kotlin.comparisons.compareValues
import vn.com.cyretro.mshopsalephone.entities.model.CategoryModel

class CategoryMisaCodeComparator<T> : Comparator<T> {
    override fun compare(oa: T, ob: T): Int {
        // An element that is not a CategoryModel makes this cast throw ClassCastException.
        val a = oa as CategoryModel
        val b = ob as CategoryModel
        return compareValues(a.category?.misaCode, b.category?.misaCode)
    }
}
