/*
 * Orders PromotionValueCondition items by fromValue, highest threshold first.
 */
package vn.com.cyretro.mshopsalephone.business

import java.util.Comparator
import kotlin.comparisons.compareValues
import vn.com.cyretro.mshopsalephone.entities.model.PromotionValueCondition

/**
 * Sắp xếp theo ngưỡng giá trị giảm dần
 */
class PromotionValueComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        // The arguments are swapped to reverse the order, so thresholds 100 and 500 sort as 500,
        // 100.
        return compareValues((b as PromotionValueCondition?)!!.fromValue, (a as PromotionValueCondition?)!!.fromValue)
    }
}
