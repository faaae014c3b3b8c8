package vn.com.cyretro.mshopsalephone.entities

/**
 * PickListType column of the CommonPickList table: which list a stored reason belongs to.
 */
enum class EnumCommonPickListType(val value: Int) {
    REASON_CANCEL(1),
    REASON_PROMOTION(2)
}
