/*
 * Shows a dialog where the cashier types or scans a coupon code, looks it up through one of two
 * loyalty back ends, shows its terms and hands an invoice coupon back to the caller. The invoice
 * comes in through setArguments; initViews then picks a search mode or a read-only mode, depending
 * on whether that invoice already has a coupon code. A search runs in a GlobalScope coroutine that
 * fills couponInfo (when AppSession enables membership) or lomasCouponInfo (otherwise), then
 * switches to the main thread for refreshCouponView. refreshCouponView passes the result to a bind
 * method, and each bind method ends by calling isCouponValid to enable the apply button. Every
 * view access goes through requireView, so these methods only work while the dialog's view exists.
 */
package app.invoice.coupon

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatImageView
import app.base.BaseDialogFragment
import app.invoice.amountdetail.BarcodeScanDialog
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import app.util.ResourceUtils
import app.util.firstNonNull
import app.util.nullToEmpty
import app.util.setTextSafely
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.business.CouponProcessor
import vn.com.cyretro.mshopsalephone.business.MembershipPointManager
import vn.com.cyretro.mshopsalephone.customview.CustomToast
import vn.com.cyretro.mshopsalephone.customview.MSEditText
import vn.com.cyretro.mshopsalephone.customview.MSLoadingView
import vn.com.cyretro.mshopsalephone.entities.CouponInfo
import vn.com.cyretro.mshopsalephone.entities.SAInvoiceData
import vn.com.cyretro.mshopsalephone.entities.model.SAInvoiceCoupon
import vn.com.cyretro.mshopsalephone.entities.request.GetCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.UnlockCouponParam
import vn.com.cyretro.mshopsalephone.entities.request.lomas.GetCouponInfoFromLomasParam
import vn.com.cyretro.mshopsalephone.entities.response.lomas.GetCouponInfoFromLomasData
import vn.com.cyretro.mshopsalephone.enums.CouponApplyCondition
import vn.com.cyretro.mshopsalephone.enums.CouponApplyConditionType
import vn.com.cyretro.mshopsalephone.enums.CouponCodeStatus
import vn.com.cyretro.mshopsalephone.enums.CouponUsageStatus
import vn.com.cyretro.mshopsalephone.enums.DiscountValueType
import vn.com.cyretro.mshopsalephone.enums.MessageType
import vn.com.cyretro.mshopsalephone.enums.PromotionConditionType
import vn.com.cyretro.mshopsalephone.enums.PromotionType
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.InvoiceDetailUtils
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Dialog that searches a coupon code and applies it to the invoice.
 */
class GetCouponDialog : BaseDialogFragment() {

    /**
     * Receives the converted coupon when apply succeeds; if it is never set, apply still hides the
     * keyboard and dismisses without passing anything on.
     */
    private var onCouponSelected: ((SAInvoiceCoupon) -> Unit)? = null
    fun setOnCouponSelected(onCouponSelected: ((SAInvoiceCoupon) -> Unit)) {
        this.onCouponSelected = onCouponSelected
    }

    /**
     * Holds the last membership lookup result. A new search or a close sends an unlock request for
     * its code before this value is replaced or dropped.
     */
    var couponInfo: CouponInfo? = null

    /**
     * Replaced by setArguments when the bundle carries invoice data; until then it is an empty
     * invoice, so refID falls back to an empty string in requests.
     */
    var invoiceData = SAInvoiceData()

    /**
     * Returns whether the apply button should be enabled, and recolours the condition labels as a
     * side effect. The amount check only changes the text colour and never changes the result. The
     * date window runs from the start of the from-day to the end of the to-day, so a coupon valid
     * from day 1 to day 3 still passes late on day 3.
     */
    private fun isCouponValid(): Boolean {
        // Membership path: the status must be CodeValid and the current time must fall inside the
        // window; a missing coupon reads as status 0.
        return if (AppSession.dbOptionValue.isUseMembership) {
            val isCouponValid = couponInfo != null
                    && CouponUsageStatus.fromValue(couponInfo?.couponStatus ?: 0) == CouponUsageStatus.CodeValid

            if (CouponProcessor.isAmountConditionMet(invoiceData, couponInfo))
                requireView().findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).setTextColor(
                    ResourceUtils.getColor(R.color.black)
                )
            else
                requireView().findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).setTextColor(
                    ResourceUtils.getColor(R.color.colorRedDark)
                )

            val now = Date()
            val startDate = DateFormatter.getStartOfDay(couponInfo?.applyFromDate)
            val endDate = DateFormatter.getEndOfDay(couponInfo?.applyToDate)

            // An out-of-window coupon returns false at once and paints the time red; otherwise the
            // time label is reset to black before the status result is returned.
            if (startDate.after(now) || endDate.before(now)) {
                requireView().findViewById<TextView>(R.id.tvCouponTime).setTextColor(ResourceUtils.getColor(R.color.colorRedDark))
                return false
            } else {
                requireView().findViewById<TextView>(R.id.tvCouponTime).setTextColor(ResourceUtils.getColor(R.color.black))
            }

            isCouponValid
        } else if (AppSession.dbOptionValue.isUseLomasApp) {
            val valid = lomasCouponInfo != null
                    && CouponCodeStatus.fromValue(lomasCouponInfo?.couponStatus ?: 0) == CouponCodeStatus.CodeValid

            if (CouponProcessor.isLomasCouponApplicable(invoiceData, lomasCouponInfo))
                requireView().findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).setTextColor(
                    ResourceUtils.getColor(R.color.black)
                )
            else
                requireView().findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).setTextColor(
                    ResourceUtils.getColor(R.color.colorRedDark)
                )

            val now = Calendar.getInstance().time
            val startDate = DateFormatter.getStartOfDay(lomasCouponInfo?.applyFromDate)
            val endDate = DateFormatter.getEndOfDay(lomasCouponInfo?.applyToDate)

            if (lomasCouponInfo?.applyFromDate != null && startDate.after(now)) {
                return false
            }

            if (lomasCouponInfo?.applyToDate != null && endDate.before(now)) {
                return false
            }

            valid
        } else false
    }

    /**
     * Applying is blocked only by the minimum-amount rule; when that rule fails, the condition
     * text shakes and nothing is passed back or dismissed. The status and date checks are enforced
     * only through the enabled state of tvApply.
     */
    private fun applyCoupon() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.anim_shake)

        if (AppSession.dbOptionValue.isUseMembership) {
            if (!CouponProcessor.isAmountConditionMet(invoiceData, couponInfo)) {
                requireView().findViewById<TextView?>(R.id.tvCouponMinimumAmountCondition)?.startAnimation(animation)
                return
            }

            // With no coupon loaded the let block is skipped, so the dialog stays open and no
            // callback fires.
            couponInfo?.let { info ->
                onCouponSelected?.invoke(
                    InvoiceDetailUtils.toInvoiceCoupon(info, invoiceData.saInvoice.refID ?: "")
                )
                context?.let { ctx ->
                    KeyboardUtils.hideKeyboard(ctx, requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText())
                }
                dismiss()
            }
        } else {
            if (!CouponProcessor.isLomasCouponApplicable(invoiceData, lomasCouponInfo)) {
                requireView().findViewById<TextView?>(R.id.tvCouponMinimumAmountCondition)?.startAnimation(animation)
                return
            }

            lomasCouponInfo?.let {
                onCouponSelected?.invoke(
                    InvoiceDetailUtils.toInvoiceCouponFromLomas(it, invoiceData.saInvoice.refID ?: "")
                )

                context?.let { ctx ->
                    KeyboardUtils.hideKeyboard(ctx, requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText())
                }
                dismiss()
            }
        }
    }

    /**
     * Reuses the loading view as a message panel: it stops any progress display, then shows the
     * text with a grey logo in the given colour (grey by default).
     */
    private fun showLoadingMessage(msg: String, @ColorRes color: Int = R.color.colorTextGray) {
        requireView().findViewById<MSLoadingView>(R.id.vLoading).apply {
            hideNow()
            showEmptyStateStyled(msg, R.drawable.ic_logo_gray, color)
        }
    }

    /**
     * Fills the content area from a membership lookup and finishes by enabling tvApply through
     * isCouponValid, so it must run on the main thread after the view is created.
     */
    private fun bindMembershipCoupon(couponInfo: CouponInfo?) = with(requireView()) {
        findViewById<LinearLayout>(R.id.llContent).visibility = if (couponInfo == null) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.tvCouponCode).text = couponInfo?.couponCode
        val couponStatus = CouponUsageStatus.fromValue(couponInfo?.couponStatus ?: 0)
        findViewById<TextView>(R.id.tvCouponStatus).text = couponStatus.getTitle()
        findViewById<TextView>(R.id.tvCouponStatus).setTextColor(ResourceUtils.getColor(couponStatus.getTextColor()))
        findViewById<TextView>(R.id.tvCouponDescription).visibility = if (couponInfo?.promotionName.isNullOrBlank()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvCouponDescription).text = couponInfo?.promotionName

        // A percent coupon shows as the formatted number with a percent sign (for example 10
        // becomes "10%"); any other type shows the amount with its currency unit.
        val amount = if (couponInfo?.discountType == DiscountValueType.PERCENT.value)
            couponInfo.discountPercent?.let { NumberFormatter.formatMaxDigits(it) }?.let { "${it}%" }
        else
            couponInfo?.discountAmount?.let { NumberFormatter.formatWithUnit(it, true) }

        // A missing or zero cap shows only the discount; a positive cap picks the string that also
        // shows the formatted cap.
        if (couponInfo?.discountMax == null || couponInfo.discountMax == 0.0)
            findViewById<TextView>(R.id.tvCouponValue).setTextSafely(
                ResourceUtils.getFormattedString(R.string.get_coupon_dialog_coupon_amount, amount.nullToEmpty())
            )
        else
            findViewById<TextView>(R.id.tvCouponValue).setTextSafely(
                ResourceUtils.getFormattedString(
                    R.string.get_coupon_dialog_coupon_amount_with_limit, amount.nullToEmpty(),
                    NumberFormatter.formatWithUnit(firstNonNull(couponInfo.discountMax, 0.0, ),true)
                )
            )

        // Picks one of four labels: from-only, to-only, a from-to range, or "no time limit" when
        // both dates are missing.
        findViewById<TextView>(R.id.tvCouponTime).text = when {
            couponInfo?.applyFromDate != null && couponInfo.applyToDate == null ->
                ResourceUtils.getFormattedString(R.string.common_lable_from,
                    DateFormatter.formatDate(couponInfo.applyFromDate))

            couponInfo?.applyToDate != null && couponInfo.applyFromDate == null ->
                ResourceUtils.getFormattedString(R.string.common_lable_to,
                    DateFormatter.formatDate(couponInfo.applyToDate))

            couponInfo?.applyFromDate != null && couponInfo.applyToDate != null ->
                ResourceUtils.getFormattedString(R.string.common_lable_from_to,
                    DateFormatter.formatDate(couponInfo.applyFromDate),
                    DateFormatter.formatDate(couponInfo.applyToDate))

            else ->
                ResourceUtils.getString2(R.string.get_coupon_dialog_coupon_no_limited_time)
        }

        // Only the AmountCondition rule shows a minimum; the threshold and its condition type
        // title fill the string.
        if (couponInfo?.applyConditionBy == PromotionConditionType.AmountCondition.value) {
            findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).setTextSafely(
                ResourceUtils.getFormattedString(
                    R.string.get_coupon_dialog_coupon_amount_condition, NumberFormatter.formatAmount(couponInfo.applyConditionTotalAmount),
                    CouponApplyConditionType.fromValue(couponInfo.applyConditionType).getTitle()
                )
            )
        } else {
            findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).visibility = View.GONE
        }

        // The "no condition" text appears exactly when the minimum-amount line is hidden.
        findViewById<TextView>(R.id.tvCouponNoCondition).visibility =
            if (findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).visibility == View.VISIBLE) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.tvApply).isEnabled = isCouponValid()
    }

    /**
     * Shows a coupon already stored on the invoice in read-only mode. The status row is hidden,
     * and the time shows as a "from  -  to" range only when both dates exist.
     */
    private fun bindInvoiceCoupon(coupon: SAInvoiceCoupon?) = with(requireView()) {
        findViewById<LinearLayout>(R.id.llContent).visibility = if (coupon == null) View.INVISIBLE else View.VISIBLE
        findViewById<TextView>(R.id.tvCouponCode).text = coupon?.couponCode
        findViewById<LinearLayout>(R.id.llCouponStatus).visibility = View.GONE
        findViewById<TextView>(R.id.tvCouponDescription).visibility = if (coupon?.promotionName.isNullOrBlank()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvCouponDescription).text = coupon?.promotionName

        val amount = if (coupon?.discountType == DiscountValueType.PERCENT.value)
            coupon.discountPercent?.let { NumberFormatter.formatMaxDigits(it) }?.let { "${it}%" }
        else
            coupon?.discountAmount?.let { NumberFormatter.formatWithUnit(it, true) }

        if (coupon?.discountMax == null || coupon.discountMax == 0.0)
            findViewById<TextView>(R.id.tvCouponValue).setTextSafely(
                ResourceUtils.getFormattedString(R.string.get_coupon_dialog_coupon_amount, amount.nullToEmpty())
            )
        else
            findViewById<TextView>(R.id.tvCouponValue).setTextSafely(
                ResourceUtils.getFormattedString(
                    R.string.get_coupon_dialog_coupon_amount_with_limit, amount.nullToEmpty(),
                    NumberFormatter.formatWithUnit(firstNonNull(coupon.discountMax, 0.0),true)
                )
            )

        // With only one of the two dates set, this still shows the "no time limit" text.
        findViewById<TextView>(R.id.tvCouponTime).text = if (coupon?.applyFromDate != null && coupon.applyToDate != null)
            "${DateFormatter.formatDate(coupon.applyFromDate)}  -  ${DateFormatter.formatDate(coupon.applyToDate)}"
        else
            ResourceUtils.getString2(R.string.get_coupon_dialog_coupon_no_limited_time)

        if (coupon?.applyConditionBy == PromotionConditionType.AmountCondition.value) {
            findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).setTextSafely(
                ResourceUtils.getFormattedString(
                    R.string.get_coupon_dialog_coupon_amount_condition,
                    NumberFormatter.formatAmount(firstNonNull(coupon.applyConditionTotalAmount, 0.0)),
                    CouponApplyConditionType.fromValue(coupon.applyConditionType).getTitle()
                )
            )
        } else {
            findViewById<TextView>(R.id.tvCouponNoCondition).visibility = View.VISIBLE
        }

        findViewById<TextView>(R.id.tvApply).isEnabled = isCouponValid()
    }

    /**
     * Holds the last Lomas lookup result; searchCoupon sets it to null when the response has no
     * code, which makes refreshCouponView treat it as not found.
     */
    var lomasCouponInfo: GetCouponInfoFromLomasData? = null

    /**
     * Fills the content area from a Lomas lookup. It shows up to four condition lines and hides
     * the "no condition" text if any of them is visible. Any exception is logged and the view is
     * left as it was.
     */
    private fun bindLomasCoupon(couponInfo: GetCouponInfoFromLomasData?) {
        try {
            // Only bill-level promotions are shown; any other type, including a null coupon,
            // replaces the panel with a red "type not supported" message and skips the rest, so
            // tvApply keeps its previous state.
            if (PromotionType.BILL != PromotionType.fromValue(couponInfo?.type)) {
                showLoadingMessage(
                    ResourceUtils.getString2(R.string.get_coupon_dialog_coupon_not_support_type),
                    vn.com.cyretro.ismaclibrary.R.color.red
                )
                return
            }

            requireView().findViewById<LinearLayout>(R.id.llContent).visibility =
                if (couponInfo == null) View.INVISIBLE else View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvCouponCode).text = couponInfo?.code

            val couponStatus = CouponCodeStatus.fromValue(couponInfo?.couponStatus ?: 0)
            requireView().findViewById<TextView>(R.id.tvCouponStatus).text = couponStatus.getTitle()
            requireView().findViewById<TextView>(R.id.tvCouponStatus).setTextColor(
                ResourceUtils.getColor(couponStatus.getTextColor())
            )

            requireView().findViewById<TextView>(R.id.tvCouponDescription).visibility =
                if (couponInfo?.name.isNullOrBlank()) View.GONE else View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvCouponDescription).text = couponInfo?.name

            val amount = if (couponInfo?.discountType == DiscountValueType.PERCENT.value)
                couponInfo.discountPercent?.let { NumberFormatter.formatMaxDigits(it) }?.let { "$it%" }
            else
                couponInfo?.discountAmount?.let { NumberFormatter.formatWithUnit(it, true) }

            if (couponInfo?.discountMax == null || couponInfo.discountMax == 0.0)
                requireView().findViewById<TextView>(R.id.tvCouponValue).setTextSafely(
                    ResourceUtils.getFormattedString(R.string.get_coupon_dialog_coupon_amount, amount.nullToEmpty())
                )
            else
                requireView().findViewById<TextView>(R.id.tvCouponValue).setTextSafely(
                    ResourceUtils.getFormattedString(
                        R.string.get_coupon_dialog_coupon_amount_with_limit,
                        amount.nullToEmpty(),
                        NumberFormatter.formatWithUnit(firstNonNull(couponInfo.discountMax, 0.0), true)
                    )
                )

            requireView().findViewById<TextView>(R.id.tvCouponTime).text = when {
                couponInfo?.applyFromDate != null && couponInfo.applyToDate == null ->
                    ResourceUtils.getFormattedString(R.string.common_lable_from,
                        DateFormatter.formatDate(couponInfo.applyFromDate))

                couponInfo?.applyToDate != null && couponInfo.applyFromDate == null ->
                    ResourceUtils.getFormattedString(R.string.common_lable_to,
                        DateFormatter.formatDate(couponInfo.applyToDate))

                couponInfo?.applyFromDate != null && couponInfo.applyToDate != null ->
                    ResourceUtils.getFormattedString(R.string.common_lable_from_to,
                        DateFormatter.formatDate(couponInfo.applyFromDate),
                        DateFormatter.formatDate(couponInfo.applyToDate))

                else ->
                    ResourceUtils.getString2(R.string.get_coupon_dialog_coupon_no_limited_time)
            }

            // A null or zero minimum invoice value hides the minimum line; any other value shows
            // it with the apply-type title.
            if (couponInfo?.minInvoiceValue == null || couponInfo.minInvoiceValue == 0.0) {
                requireView().findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).setTextSafely(
                    ResourceUtils.getFormattedString(
                        R.string.get_coupon_dialog_coupon_amount_condition,
                        NumberFormatter.formatAmount(firstNonNull(couponInfo.minInvoiceValue, 0.0)),
                        CouponApplyCondition.fromValue(couponInfo.applyType).title
                    )
                )
            }

            if (couponInfo?.getApplyDaysString().isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvCouponAppliedDaysCondition).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvCouponAppliedDaysCondition).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvCouponAppliedDaysCondition).setTextSafely(
                    ResourceUtils.getFormattedString(R.string.get_coupon_dialog_coupon_day_apply, couponInfo?.getApplyDaysString().nullToEmpty())
                )
            }

            // When just one bound is set, the other uses a default: a coupon starting at hour 8
            // with no end reads as 8 to 24.
            if (couponInfo?.applyFromTime == null && couponInfo?.applyToTime == null) {
                requireView().findViewById<TextView>(R.id.tvCouponAppliedTimeCondition).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvCouponAppliedTimeCondition).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvCouponAppliedTimeCondition).setTextSafely(
                    ResourceUtils.getFormattedString(
                        R.string.get_coupon_dialog_coupon_time_apply,
                        (couponInfo?.applyFromTime ?: 0).toString(),
                        (couponInfo?.applyToTime ?: 24).toString()
                    )
                )
            }

            // The stored excluded days are comma-separated; a space is added after each comma for
            // display, so "2,3" shows as "2, 3".
            if (couponInfo?.exceptDays.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvCouponExcludeDaysCondition).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvCouponExcludeDaysCondition).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvCouponExcludeDaysCondition).setTextSafely(
                    ResourceUtils.getFormattedString(R.string.get_coupon_dialog_coupon_day_except, couponInfo?.exceptDays?.replace(",", ", ").nullToEmpty())
                )
            }

            requireView().findViewById<TextView>(R.id.tvCouponNoCondition).visibility =
                if (requireView().findViewById<TextView>(R.id.tvCouponMinimumAmountCondition).visibility == View.VISIBLE ||
                    requireView().findViewById<TextView>(R.id.tvCouponAppliedDaysCondition).visibility == View.VISIBLE ||
                    requireView().findViewById<TextView>(R.id.tvCouponAppliedTimeCondition).visibility == View.VISIBLE ||
                    requireView().findViewById<TextView>(R.id.tvCouponExcludeDaysCondition).visibility == View.VISIBLE
                ) View.GONE else View.VISIBLE

            requireView().findViewById<TextView>(R.id.tvApply).isEnabled = isCouponValid()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * True while a lookup is in flight; searchCoupon ignores new requests while it is set, and
     * both the success and failure paths clear it.
     */
    var searching = false
    var searchFailed = false // set once a search has been started

    /**
     * An empty or null code only shows a warning toast. Otherwise the old result is hidden and the
     * lookup runs off the main thread, and the view is rebuilt on the main thread in both the
     * success and failure cases.
     */
    private fun searchCoupon(couponCode: String?) {
        if (searching) return
        if (couponCode.isNullOrEmpty())
            context?.let {
                CustomToast.show(it, AppResourceManager.getInstance().getString(R.string.get_coupon_dialog_plesae_enter_coupon_code), MessageType.WARNING)
            }
        else {
            resetContentState()
            GlobalScope.launch {
                try {
                    searching = true
                    // Setting this before the request means an empty result afterwards shows "code
                    // not valid" instead of the "please enter a code" prompt.
                    searchFailed = true

                    if (AppSession.dbOptionValue.isUseMembership) {
                        // The previously fetched membership code gets an unlock request before the
                        // new lookup replaces couponInfo.
                        couponInfo?.couponCode?.let { unlockCoupon(it) }
                        couponInfo = MembershipPointManager.fetchCoupon(GetCouponParam().apply {
                            this.couponCode = couponCode
                            this.refID = invoiceData.saInvoice.refID ?: ""
                        })
                    } else {
                        lomasCouponInfo = MembershipPointManager.fetchCouponInfoFromLomas(GetCouponInfoFromLomasParam().apply {
                            this.branchId = invoiceData.saInvoice.branchID ?: SessionCache.branchId
                            // The Lomas request falls back to the session branch when the invoice
                            // has none, and uses the invoice refID as the order id.
                            this.channelId = 2
                            this.couponCode = couponCode
                            this.orderId = invoiceData.saInvoice.refID ?: ""
                        })
                        // A response without a code counts as no coupon, so the not-found message
                        // appears.
                        if (lomasCouponInfo?.code == null)
                            lomasCouponInfo = null
                    }

                    searching = false

                    withContext(Dispatchers.Main) {
                        try {
                            showContent()
                            refreshCouponView()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                } catch (e: Exception) {
                    // On failure, the flag is cleared and the view is refreshed with whatever
                    // coupon values are still held, then the error is logged.
                    searching = false
                    withContext(Dispatchers.Main) {
                        try {
                            showContent()
                            refreshCouponView()
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                    ExceptionLogger.logException(e)
                }
            }
        }
    }

    /**
     * Sends the unlock request in a fire-and-forget coroutine that is not tied to the dialog's
     * lifecycle, so it can finish after dismiss. Errors are only logged.
     */
    fun unlockCoupon(couponCode: String) {
        GlobalScope.launch {
            try {
                MembershipPointManager.unlockCoupon(UnlockCouponParam().apply {
                    this.couponCode = couponCode
                    this.orderId = invoiceData.saInvoice.refID ?: ""
                    this.saRefId = invoiceData.saInvoice.refID ?: ""
                } ) // No need to handle response
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    /**
     * Hides the content panel before a new search so the previous coupon's details are not shown
     * while the request runs.
     */
    fun resetContentState() {
        requireView().findViewById<LinearLayout>(R.id.llContent).visibility = View.INVISIBLE
        requireView().findViewById<MSLoadingView?>(R.id.vLoading)?.show()
        requireView().findViewById<MSLoadingView>(R.id.vLoading).hideNow()
    }

    /**
     * Decides what the panel shows. With no result from either source, it shows a prompt or a red
     * "not valid" message depending on searchFailed. Otherwise the membership option picks which
     * bind method runs.
     */
    fun refreshCouponView() {
        try {
            when {
                couponInfo == null && lomasCouponInfo == null -> {
                    if (searchFailed)
                        showLoadingMessage(
                            ResourceUtils.getString2(R.string.get_coupon_dialog_coupon_code_not_valid),
                            vn.com.cyretro.ismaclibrary.R.color.red
                        )
                    else
                        showLoadingMessage(
                            ResourceUtils.getString2(R.string.get_coupon_dialog_plesae_enter_coupon_code)
                        )
                }
                AppSession.dbOptionValue.isUseMembership -> {
                    bindMembershipCoupon(couponInfo)
                }
                else -> {
                    bindLomasCoupon(lomasCouponInfo)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Clears the message state of the loading view and shows the content panel; searchCoupon calls
     * this before refreshCouponView, which may replace it again with a message.
     */
    fun showContent() {
        requireView().findViewById<MSLoadingView>(R.id.vLoading).hideEmptyState()
        requireView().findViewById<LinearLayout>(R.id.llContent).visibility = View.VISIBLE
    }

    /**
     * Sizes the dialog window to 90% of the screen width when an activity is attached, falling
     * back to full width, with height wrapping the content.
     */
    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                window?.let {
                    it.setLayout(
                        activity?.let { act -> (MISACommon.getScreenWidth(act) * 0.9).toInt() } ?: ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                setCanceledOnTouchOutside(true)
            }
            // The dialog is made non-cancelable at the fragment level, so it is closed through
            // tvClose, apply or a scan result.
            this.isCancelable = false
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_get_coupon
    }

    /**
     * Chooses the mode once when the views are built. The listeners are attached in both modes,
     * even though read-only mode hides the search row and the apply button.
     */
    override fun initViews() {
        try {
            // The chain is null when the invoice has no coupon or no code, and != false turns that
            // case into true, so a missing or empty code opens search mode with focus and the
            // keyboard on the code field.
            if (invoiceData.coupon?.couponCode?.isNullOrEmpty() != false) {
                requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).requestFocus()
                context?.let { KeyboardUtils.showKeyboard(it, requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText()) }
                refreshCouponView()
            } else {
                // Read-only mode hides search, apply, status and the loading view, then shows the
                // invoice's stored coupon.
                requireView().findViewById<TextView>(R.id.tvClose).setBackgroundResource(R.drawable.bg_dialog_confirm_bottom_container)
                requireView().findViewById<LinearLayout>(R.id.llSearchCoupon).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvApply).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.llCouponStatus).visibility = View.GONE
                requireView().findViewById<MSLoadingView>(R.id.vLoading).visibility = View.GONE
                invoiceData.coupon?.let { bindInvoiceCoupon(it) }
            }

            // Gives the keyboard a Done action so the cashier can search without tapping the icon.
            requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText().imeOptions = EditorInfo.IME_ACTION_DONE
            requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText().setOnEditorActionListener(object : TextView.OnEditorActionListener {
                // Returns true for every action, so the editor consumes all actions, but only Done
                // starts a search.
                override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        try {
                            searchCoupon(requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getText())
                        } catch (e: Exception) {
                            ExceptionLogger.logException(e)
                        }
                    }
                    return true
                }
            })

            requireView().findViewById<AppCompatImageView?>(R.id.ivSearch)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        searchCoupon(
                            requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getText()
                        )
                        ViewUtils.disableForDelay(view)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })

            // Closing unlocks any membership coupon fetched in this session before hiding the
            // keyboard and dismissing.
            requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        couponInfo?.couponCode?.let { unlockCoupon(it) }
                        context?.let { KeyboardUtils.hideKeyboard(it, requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText()) }
                        dismiss()
                        ViewUtils.disableForDelay(view)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })


            requireView().findViewById<TextView>(R.id.tvApply).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    try {
                        applyCoupon()
                        ViewUtils.disableForDelay(view)
                    } catch (e: Exception) {
                        ExceptionLogger.logException(e)
                    }
                }
            })

            // The scan button uses a named listener class that holds a reference to this dialog.
            requireView().findViewById<AppCompatImageView>(R.id.ivScanBarCode).setOnClickListener(ScanCodeClickListener(this))
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Reads the invoice when the arguments are attached, before the view exists, so initViews
     * already sees the right invoice. A missing key keeps the current value; a null parcelable
     * falls back to an empty invoice.
     */
    override fun setArguments(arg: Bundle?) {
        super.setArguments(arg)
        arg?.let { args ->
            if (args.containsKey("KEY_SAINVOICE_DATA")) {
                invoiceData = args.getParcelable<SAInvoiceData>("KEY_SAINVOICE_DATA") ?: SAInvoiceData()
            }
        }
    }

    companion object {
        /**
         * Opens the barcode scanner as a child dialog. A scanned code closes the scanner, is
         * written into the code field and is searched at once, so it goes through the same
         * searching guard as typed input.
         */
        private class ScanCodeClickListener(private val dialog: GetCouponDialog) : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    dialog.context?.let {
                        KeyboardUtils.hideKeyboard(it, dialog.requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).getEditText())
                    }
                    val barcodeScanDialog = BarcodeScanDialog()
                    barcodeScanDialog.onBarcodeScanned = {
                        barcodeScanDialog.dismiss()
                        dialog.requireView().findViewById<MSEditText>(R.id.edtSearchCouponCode).setText(it)
                        dialog.searchCoupon(it)
                    }
                    barcodeScanDialog.show(dialog.childFragmentManager, null)
                    ViewUtils.disableForDelay(view)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        }
    }

}
