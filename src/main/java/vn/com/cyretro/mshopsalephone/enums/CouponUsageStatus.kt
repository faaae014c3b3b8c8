/*
 * Lists six coupon usage states keyed by codes 1 to 6, each with a color resource and a localized
 * label, while fromValue turns a stored code back into a constant.
 */
package vn.com.cyretro.mshopsalephone.enums

import androidx.annotation.ColorRes
import vn.com.cyretro.mshopsalephone.R
import app.util.ResourceUtils

enum class CouponUsageStatus private constructor(val value: Int) {
    AlreadyUse(1),
    CodeNotActive(2),
    CodeOverUse(3),
    CodeValid(4),
    CodeInProcess(5),
    IsApplyUnReleaseCode(6);

    @ColorRes
    fun getTextColor(): Int {
        // Red marks used or over-used codes, orange the inactive, in-process and unreleased ones,
        // and green only CodeValid.
        when (this) {
            AlreadyUse, CodeOverUse -> return R.color.colorRedDark
            CodeNotActive, CodeInProcess, IsApplyUnReleaseCode -> return R.color.orange
            CodeValid -> return R.color.green
        }
    }

    fun getTitle(): String {
        when (this) {
            // Titles reuse several coupon_status_ strings that CouponCodeStatus also reads, so
            // editing one of those texts changes both enums.
            AlreadyUse -> return ResourceUtils.getString(R.string.coupon_status_used)
            CodeOverUse -> return ResourceUtils.getString(R.string.coupon_status_over_use)
            CodeNotActive -> return ResourceUtils.getString(R.string.coupon_status_Code_Not_Active)
            CodeInProcess -> return ResourceUtils.getString(R.string.coupon_status_in_process)
            IsApplyUnReleaseCode -> return ResourceUtils.getString(R.string.coupon_status_is_apply_unrelease_code)
            CodeValid -> return ResourceUtils.getString(R.string.coupon_status_code_valid)
        }
    }

    companion object CouponUsageStatusFactory {
        fun fromValue(i: Int): CouponUsageStatus {
            when (i) {
                1 -> return AlreadyUse
                2 -> return CodeNotActive
                3 -> return CodeOverUse
                4 -> return CodeValid
                5 -> return CodeInProcess
                6 -> return IsApplyUnReleaseCode
            }

            // Unknown codes, such as 0 or 7, become AlreadyUse and so display as a red used
            // status.
            return AlreadyUse
        }
    }
}
