package vn.com.cyretro.mshopsalephone.enums

/**
 * A null code counts as differing from every type. Example: null.differsFrom(NONE) is true, and
 * 1.differsFrom(NONE) is false.
 */
fun Int?.differsFrom(type: PromotionConditionType2): Boolean {
    return this == null || this != type.value
}
