/*
 * Builds and drives an anchored popup that shows a customer's membership level, revenue and point
 * balance, and lets the cashier enter, confirm or cancel points to redeem. The constructor
 * inflates the layout and wires every click and text listener once. A caller then calls show,
 * optionally showLoading, and later bindPointInfo with fetched data, which fills the views and
 * hands visibility to updateViewState. The fields pointValue and pointInfo are shared by the text
 * watcher, the confirm check and the converted-amount label. Callbacks are read from their fields
 * at click time, so they can be set after construction.
 */
package app.customer.info

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import app.core.ViewIds.edtInputPoint
import app.core.ViewIds.llPointInfo
import app.core.ViewIds.tvAvailablePoint
import app.core.ViewIds.tvCancelApply
import app.core.ViewIds.tvChangeMemberLevel
import app.core.ViewIds.tvConfirmUsedPoint
import app.core.ViewIds.tvConvertPoint
import app.core.ViewIds.tvMemberLevel
import app.core.ViewIds.tvRevenue
import app.core.ViewIds.tvUsedPoint
import app.core.ViewIds.vLoading
import app.resources.AppResourceManager
import app.util.ExceptionLogger
import app.util.NumberFormatter
import androidx.appcompat.content.res.AppCompatResources
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.AppSession
import vn.com.cyretro.mshopsalephone.customview.MSLoadingView
import vn.com.cyretro.mshopsalephone.customview.MisaPopupWindow
import vn.com.cyretro.mshopsalephone.entities.model.CustomerPointInfo
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * CustomerInfoPopup - Popup thông tin khách hàng + sử dụng điểm
 *
 * Sử dụng MisaPopupWindow với anchor view
 *
 * Callbacks:
 * - setOnConfirmPoint: Xác nhận sử dụng điểm
 * - setOnMemberLevelClick: Thay đổi cấp thành viên
 */
class CustomerInfoPopup(
    private val context: Context,
    private val anchorView: View
) {

    /**
     * Stays null if initPopup throws; every public method reaches the popup and its views through
     * safe calls, so those calls then do nothing.
     */
    private var popup: MisaPopupWindow? = null
    private var contentView: View? = null

    // Config
    private var popupWidth = ViewGroup.LayoutParams.MATCH_PARENT
    /**
     * initPopup reads these values only while init runs. Kotlin runs property initializers and
     * init blocks in declaration order, so they are set before init, and changing them later has
     * no effect on the built popup.
     */
    private var popupHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    @DrawableRes
    private var backgroundRes = R.drawable.bg_white

    // State
    private var pointInfo: CustomerPointInfo? = null
    /**
     * Points entered or already applied. The text watcher keeps it in step with the input field,
     * and bindPointInfo and updateViewState overwrite it.
     */
    private var pointValue: Int = 0

    // Callbacks
    private var confirmPointListener: ((points: Int) -> Unit)? = null
    private var memberLevelClickListener: (() -> Unit)? = null

    /**
     * Must stay below the fields above, since initPopup reads the config and writes contentView
     * and popup, which would otherwise not yet be initialized.
     */
    init {
        initPopup()
    }

    private fun initPopup() {
        // Any exception while inflating or wiring is logged and swallowed, which can leave popup
        // or contentView null and the popup silently inert.
        try {
            // Inflate custom layout
            contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_widget_popup_customer_info, null, true)

            // Create MisaPopupWindow
            popup = MisaPopupWindow(contentView, popupWidth, popupHeight)
            // Outside touches dismiss the popup, and focusability lets the EditText receive
            // keyboard input.
            popup?.isOutsideTouchable = true
            popup?.isFocusable = true

            // Set background
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 and above use native elevation with the configured background; older
                // versions use a shadow drawable and an 8 dp shadow size instead.
                popup?.elevation = 16f
                popup?.setBackgroundDrawable(AppCompatResources.getDrawable(context, backgroundRes))
            } else {
                popup?.setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.bg_common_shadow))
                popup?.setShadowSize(MISACommon.dpToPx(8))
            }

            // Hide loading by default
            contentView?.findViewById<MSLoadingView>(vLoading)?.visibility = View.GONE

            // Point label click → show input UI
            contentView?.findViewById<TextView>(tvUsedPoint)?.setOnClickListener {
                // Posting delays the keyboard request until after this handler, when the field has
                // been made visible and focused by the lines below.
                contentView?.findViewById<EditText>(edtInputPoint)?.let {
                    it.post { KeyboardUtils.showKeyboard(context, it) }
                }
                contentView?.findViewById<TextView>(tvUsedPoint)?.visibility = View.GONE
                contentView?.findViewById<EditText>(edtInputPoint)?.visibility = View.VISIBLE
                contentView?.findViewById<EditText>(edtInputPoint)?.isEnabled = true
                contentView?.findViewById<TextView>(tvConfirmUsedPoint)?.visibility = View.VISIBLE

                // Nếu được bật quy đổi điểm
                contentView?.findViewById<TextView>(tvConvertPoint)?.isVisible = AppSession.dbOptionValue.isUseMembership
                // setText fires the text watcher, which parses the text back into pointValue and
                // refreshes the converted amount; select-all lets the first keystroke replace the
                // prefilled number.
                contentView?.findViewById<EditText>(edtInputPoint)?.setText(
                    NumberFormatter.formatTrimmed(pointValue.toDouble())
                )
                contentView?.findViewById<EditText>(edtInputPoint)?.setSelectAllOnFocus(true)
                contentView?.findViewById<EditText>(edtInputPoint)?.selectAll()
                contentView?.findViewById<EditText>(edtInputPoint)?.requestFocus()

                updateConvertPointText()
            }

            // Change member level
            contentView?.findViewById<TextView>(tvChangeMemberLevel)?.setOnClickListener {
                memberLevelClickListener?.invoke()
            }

            // Confirm point usage
            contentView?.findViewById<TextView>(tvConfirmUsedPoint)?.setOnClickListener {
                val sumPoint = getPointValue()
                // A missing balance counts as 0, so any positive entry is rejected. For example,
                // entering 150 with 100 available shows the error toast, while entering 100
                // invokes the listener with 100.
                val pointAvailable = getPointInfo()?.availablePoint ?: 0

                if (sumPoint > pointAvailable) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.customer_info_validate_point_err),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    confirmPointListener?.invoke(getPointValue())
                }
            }

            // Edit point
            contentView?.findViewById<EditText>(edtInputPoint)?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val input = contentView?.findViewById<EditText>(edtInputPoint)
                    // Reads the whole field rather than s. Empty text, or any text that is not a
                    // plain integer, gives 0: "" gives 0 and "25" gives 25.
                    val points = input?.text.toString().toIntOrNull() ?: 0
                    setPointValue(points)
                    updateConvertPointText()
                }
                override fun afterTextChanged(s: Editable?) {}
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            })

            // Reset apply point
            contentView?.findViewById<TextView>(tvCancelApply)?.setOnClickListener {
                // Clears the stored value and reports 0 to the listener; the views themselves are
                // not changed here.
                setPointValue(0)
                confirmPointListener?.invoke(0)
            }

        } catch (e: Exception) {
            // Errors during setup end up only in the log; no error reaches the caller of the
            // constructor.
            ExceptionLogger.logException(e)
        }
    }

    // ================================================================
    // PUBLIC API
    // ================================================================

    /**
     * Hiển thị popup
     */
    fun show(animate: Boolean = true) {
        // Positions the popup against the anchorView passed to the constructor; does nothing if
        // setup failed.
        popup?.show(anchorView, animate)
    }

    /**
     * Dismiss popup
     */
    fun dismiss() {
        try {
            // Dismiss failures are logged and not rethrown.
            popup?.dismiss()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Hiển thị loading
     */
    fun showLoading() {
        // The loading view stays visible until bindPointInfo hides it.
        contentView?.findViewById<MSLoadingView>(vLoading)?.visibility = View.VISIBLE
    }

    /**
     * Bind thông tin điểm
     */
    fun bindPointInfo(pointInfo: CustomerPointInfo, pointValue: Int, memberLevelName: String, isAutoApply: Boolean) {
        // Nếu ko cho phép quy đổi điểm thì hide đi
        contentView?.findViewById<TextView>(tvConvertPoint)?.isVisible = AppSession.dbOptionValue.isUseMembership
        // Stored before the setText below so that the watcher's call to updateConvertPointText
        // uses the new point info rather than the previous one.
        this.pointInfo = pointInfo

        // Hide loading
        contentView?.findViewById<MSLoadingView>(vLoading)?.visibility = View.GONE

        // Update member level
        contentView?.findViewById<TextView>(tvMemberLevel)?.text = memberLevelName

        // Update existing point
        this.pointValue = pointValue
        // This setText fires the watcher, which re-parses the text into pointValue;
        // updateViewState further down then assigns the passed value again.
        contentView?.findViewById<EditText>(edtInputPoint)?.setText(
            NumberFormatter.formatTrimmed(this.pointValue.toDouble())
        )

        // Nếu là role khác toàn quyền hoặc nhân viên không được cho phép xem doanh số khách hàng thì ẩn đi
        if (!RolePermissions.isFullAccess() && !AppSession.dbOptionValue.isAllowCasherViewCustomerSale) {
            // Revenue is masked unless the role has full access or the cashier option allows
            // viewing customer sales; a null totalAmount leaves the label empty.
            contentView?.findViewById<TextView>(tvRevenue)?.text = "******"
        } else {
            contentView?.findViewById<TextView>(tvRevenue)?.text = pointInfo.totalAmount?.let {
                NumberFormatter.formatAmount(
                        it
                    )
            }
        }
        // Full access or the cashier card-issuing option shows the change-level action; this runs
        // before updateViewState, which only changes its text.
        contentView?.findViewById<TextView>(tvChangeMemberLevel)?.isVisible = RolePermissions.isFullAccess() || AppSession.dbOptionValue.isAllowCashierIssueMembershipCard
        // Update state
        if (memberLevelName.isEmpty()) {
            // Khách không là thành viên
            updateViewState(pointInfo.canUsePoint, true, pointValue, isAutoApply)
        } else {
            // Reached for a non-empty memberLevelName. An empty name takes the branch above with
            // isPublicCard true, which hides the whole point block.
            updateViewState(pointInfo.canUsePoint, false, pointValue, isAutoApply)
            // A missing balance is shown as 0.
            val availablePoint = pointInfo.availablePoint ?: 0

            // Nếu được bật quy đổi điểm
            if(AppSession.dbOptionValue.isUseMembership) {
                // Total amount by point
                val totalAmountByPoint = pointInfo.getAmountByPoint(availablePoint)
                // Update point
                ViewUtils.instance.setHtmlText(
                    contentView?.findViewById(tvAvailablePoint),
                    AppResourceManager.instance.getFormattedString(R.string.customer_info_total_point, *arrayOf(
                        availablePoint.toString(),
                        NumberFormatter.formatAmount(totalAmountByPoint),
                        AppSession.dbOptionValue.symbolCurrency ?: ""
                    ))
                )
            }else{// nếu ko bật quy đổi điểm
                // With conversion off, only the raw point count is shown, without the amount or
                // currency.
                contentView?.findViewById<TextView>(tvAvailablePoint)?.text = availablePoint.toString()
            }
        }
    }

    /**
     * Update view state
     */
    fun updateViewState(canUsePoint: Boolean, isPublicCard: Boolean, pointValue: Int, isAutoApply: Boolean) {
        // Overwrites whatever the text watcher parsed, so pointValue ends equal to the caller's
        // value.
        this.pointValue = pointValue
        // The non-member branch hides every point control, regardless of canUsePoint and
        // pointValue.
        if (isPublicCard) {// Khách hàng không là thành viên
            contentView?.findViewById<TextView>(tvChangeMemberLevel)?.text = AppResourceManager.instance.getString(R.string.change_member_level_public_card)
            contentView?.findViewById<TextView>(tvMemberLevel)?.isVisible = true
            contentView?.findViewById<TextView>(tvMemberLevel)?.text = AppResourceManager.instance.getString(R.string.change_member_level_no_register_card_5shop)
            contentView?.findViewById<LinearLayout>(llPointInfo)?.visibility = View.GONE

            contentView?.findViewById<TextView>(tvUsedPoint)?.visibility = View.GONE
            contentView?.findViewById<EditText>(edtInputPoint)?.visibility = View.GONE
            contentView?.findViewById<TextView>(tvConvertPoint)?.visibility = View.GONE
            contentView?.findViewById<TextView>(tvConvertPoint)?.visibility = View.GONE
            contentView?.findViewById<TextView>(tvCancelApply)?.visibility = View.GONE
            contentView?.findViewById<TextView>(tvConfirmUsedPoint)?.visibility = View.GONE
        } else {// Khách hàng là thành viên
            contentView?.findViewById<TextView>(tvChangeMemberLevel)?.text = AppResourceManager.instance.getString(R.string.change_member_level_title)
            contentView?.findViewById<LinearLayout>(llPointInfo)?.visibility = View.VISIBLE
            // A positive value means points are applied: the field shows them read-only, and
            // cancel appears only when not auto-applied. For example, 50 with isAutoApply true
            // hides cancel. With 0, only the use-points label can show, and only when canUsePoint
            // is true.
            if(pointValue > 0) {
                contentView?.findViewById<TextView>(tvCancelApply)?.visibility = if (isAutoApply) View.GONE else View.VISIBLE
                contentView?.findViewById<EditText>(edtInputPoint)?.visibility = View.VISIBLE
                contentView?.findViewById<EditText>(edtInputPoint)?.isEnabled = false
                contentView?.findViewById<TextView>(tvConfirmUsedPoint)?.visibility = View.GONE
                contentView?.findViewById<TextView>(tvUsedPoint)?.visibility = View.GONE// Ẩn label sử dụng điểm
            } else {
                contentView?.findViewById<EditText>(edtInputPoint)?.visibility = View.GONE
                contentView?.findViewById<TextView>(tvConfirmUsedPoint)?.visibility = View.GONE
                contentView?.findViewById<TextView>(tvConvertPoint)?.visibility = View.GONE
                contentView?.findViewById<TextView>(tvCancelApply)?.visibility = View.GONE
                contentView?.findViewById<TextView>(tvConvertPoint)?.visibility = View.GONE
                contentView?.findViewById<TextView>(tvUsedPoint)?.isVisible = canUsePoint// Ẩn/hiện label sử dụng điểm
            }
        }
    }

    // ================================================================
    // HELPER METHODS
    // ================================================================

    /**
     * Update converted point value
     */
    fun updateConvertPointText() {
        // Formats the currency amount for pointValue through pointInfo; if pointInfo is still
        // null, 0 is passed as the amount argument instead.
        ViewUtils.instance
            .setHtmlText(
                contentView?.findViewById(tvConvertPoint),
                AppResourceManager.instance.getFormattedString(
                    R.string.customer_info_convert_point,
                    *arrayOf(
                        pointInfo?.let { NumberFormatter.formatAmount(
                            it.getAmountByPoint(pointValue)
                        ) } ?: 0,
                        AppSession.dbOptionValue.symbolCurrency ?: ""
                    )
                )
            )
    }

    // ================================================================
    // GETTER / SETTER
    // ================================================================

    fun getPointValue(): Int {
        return pointValue
    }

    /**
     * Updates only the field; the input text and the converted label stay as they are.
     */
    fun setPointValue(value: Int) {
        pointValue = value
    }

    fun getPointInfo(): CustomerPointInfo? {
        return pointInfo
    }

    fun getOnConfirmPoint(): ((Int) -> Unit)? {
        return confirmPointListener
    }

    /**
     * Replaces any earlier listener; the confirm and cancel handlers read this field at click
     * time.
     */
    fun setOnConfirmPoint(listener: (points: Int) -> Unit) {
        confirmPointListener = listener
    }

    fun getOnMemberLevelClick(): (() -> Unit)? {
        return memberLevelClickListener
    }

    /**
     * Replaces any earlier listener; it is invoked with no argument when the change-level text is
     * tapped.
     */
    fun setOnMemberLevelClick(listener: () -> Unit) {
        memberLevelClickListener = listener
    }

}
