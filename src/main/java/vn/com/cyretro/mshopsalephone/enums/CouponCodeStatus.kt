/*
 * Lists eleven coupon code check outcomes keyed by codes 1 to 11 and gives each a color resource
 * and a localized label for display. fromValue maps a stored code back to a constant, and both
 * getters switch on that constant. The getters have no fallback return, so a new constant needs a
 * branch in each of them or the function has no return path and will not compile.
 */
package vn.com.cyretro.mshopsalephone.enums

import androidx.annotation.ColorRes
import vn.com.cyretro.mshopsalephone.R
import app.util.ResourceUtils

enum class CouponCodeStatus private constructor(val value: Int) {
    AlreadyUse(1),
    CodeNotActive(2),
    CodeIsExpired(3),
    CodeValid(4),
    CodeNotReceived(5),
    CodeInProcess(6),
    NotApplyDay(7),
    NotApplyDayInWeek(8),
    NotApplyTimeInDay(9),
    NotCorrectBranch(10),
    OutOfQuantity(11);

    @ColorRes
    fun getTextColor(): Int {
        when (this) {
            AlreadyUse, CodeNotActive, CodeIsExpired, CodeNotReceived, NotApplyDay, NotApplyDayInWeek, NotApplyTimeInDay, NotCorrectBranch, OutOfQuantity -> return R.color.colorRedDark
            CodeInProcess -> return R.color.orange
            CodeValid -> return R.color.green
        }
    }

    fun getTitle(): String {
        when (this) {
            AlreadyUse -> return ResourceUtils.getString(R.string.coupon_status_used)
            CodeIsExpired -> return ResourceUtils.getString(R.string.coupon_status_over_use)
            CodeNotActive -> return ResourceUtils.getString(R.string.coupon_status_Code_Not_Active)
            CodeInProcess -> return ResourceUtils.getString(R.string.coupon_status_in_process)
            CodeValid -> return ResourceUtils.getString(R.string.coupon_status_code_valid)
            CodeNotReceived -> return ResourceUtils.getString(R.string.coupon_status_Code_Not_Received)
            // Both day mismatches share one label, so a wrong date and a wrong weekday read the
            // same on screen.
            NotApplyDay, NotApplyDayInWeek -> return ResourceUtils.getString(R.string.coupon_status_not_apply_day)
            NotApplyTimeInDay -> return ResourceUtils.getString(R.string.coupon_status_not_apply_time_in_day)
            NotCorrectBranch -> return ResourceUtils.getString(R.string.coupon_status_not_correct_branch)
            OutOfQuantity -> return ResourceUtils.getString(R.string.coupon_status_out_of_quantity)
        }
    }

    companion object CouponCodeStatusFactory {
        /**
         * Codes 1 to 11 map one to one in declaration order.
         */
        fun fromValue(i: Int): CouponCodeStatus {
            when (i) {
                1 -> return AlreadyUse
                2 -> return CodeNotActive
                3 -> return CodeIsExpired
                4 -> return CodeValid
                5 -> return CodeNotReceived
                6 -> return CodeInProcess
                7 -> return NotApplyDay
                8 -> return NotApplyDayInWeek
                9 -> return NotApplyTimeInDay
                10 -> return NotCorrectBranch
                11 -> return OutOfQuantity
            }

            // Any other code, such as 0 or 12, reads as OutOfQuantity, so an unrecognized value
            // appears as a red failure.
            return OutOfQuantity
        }
    }
}
