/*
 * Maps integer codes to outward policies that allow, warn or deny.
 */
package vn.com.cyretro.mshopsalephone.enums

enum class OutwardPolicy2(val value: Int) {
    ALLOW_OUTWARD(1),
    WARNING_OUTWARD(2),
    DENY_OUTWARD(3);

    companion object {
        /**
         * Unknown codes such as 0 resolve to ALLOW_OUTWARD, the least restrictive policy.
         */
        fun fromValue(value: Int): OutwardPolicy2 {
            return when (value) {
                ALLOW_OUTWARD.value -> ALLOW_OUTWARD
                WARNING_OUTWARD.value -> WARNING_OUTWARD
                DENY_OUTWARD.value -> DENY_OUTWARD
                else -> ALLOW_OUTWARD
            }
        }
    }
}
