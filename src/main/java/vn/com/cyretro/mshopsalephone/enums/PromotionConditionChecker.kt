package vn.com.cyretro.mshopsalephone.enums

object PromotionConditionChecker {
    /**
     * A null code counts as differing from every type. Example: differsFrom(null, NONE) is true,
     * and differsFrom(1, NONE) is false.
     */
    fun differsFrom(code: Int?, type: PromotionConditionType2): Boolean {
        return code == null || code != type.value
    }
}
