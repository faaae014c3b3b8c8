package vn.com.cyretro.mshopsalephone.business

import java.util.Comparator
import kotlin.comparisons.compareValues
import vn.com.cyretro.mshopsalephone.entities.model.PromotionQuantityCondition

/**
 * Sắp xếp điều kiện khuyến mãi theo thứ tự được định sẵn
 */
class PromotionQuantityComparator<T> :
    Comparator<T?> {
    override fun compare(first: T?, second: T?): Int {
        // Ascending by sortOrder; compareValues places a null before any value.
        return compareValues((first as PromotionQuantityCondition).sortOrder, (second as PromotionQuantityCondition).sortOrder)
    }
}
