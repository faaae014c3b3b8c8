/*
 * Orders elements by PromotionWrapperForConsultant.promotionID, ascending; elements of any other
 * type throw ClassCastException.
 */
package app.component

import vn.com.cyretro.mshopsalephone.entities.model.PromotionWrapperForConsultant

class PromotionIdComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues((o1 as PromotionWrapperForConsultant).promotionID, (o2 as PromotionWrapperForConsultant).promotionID)
}
