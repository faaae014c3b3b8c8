/*
 * Two promotion condition kinds keyed by codes 1 and 2, with no decoder from code.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class PromotionConditionType(val value: Int) {
    NotCondition(1),

    AmountCondition(2)
}
