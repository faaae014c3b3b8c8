/*
 * Renders a license-status dialog in one of two modes: an out-of-date screen, or an active/expired
 * view for trial and non-trial packs. The companion factories write private fields straight onto a
 * new instance and attach an empty Bundle. initViews reads those fields to pick a branch, using
 * showActiveLicense or showExpiredLicense for the title, colours and day count, and
 * showGrantButton or inline role checks to reveal purchase buttons. The pass, close and logout
 * buttons dismiss the dialog and then notify the listener. onStart sizes the window and makes the
 * dialog non-cancelable.
 */
package app.license.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import app.base.BaseDialogFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils

import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ShopCodes
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

/**
 * Trial dialogs:
 * - trial warning
 * - trial over
 * - out of date
 */
class LicenseDialog : BaseDialogFragment() {
    /**
     * Read by initViews and both show methods. The trial-expired and non-trial branches
     * dereference it with !!, so those paths need it non-null.
     */
    private var licenseInfo: LicenseInfo? = null
    /**
     * Set only by newOverDueInstance. When true, initViews draws the out-of-date layout and
     * returns before any status-based branch runs.
     */
    private var outOfDate = false
    /**
     * Semicolon-separated integer role codes. They are consulted only when showOnLogin is true.
     */
    private var roles: String? = null
    private var onDialogClickListener: DialogClickListener? = null

    /**
     * Set only through the factories. It is formatted into the grant-button URL host and into the
     * out-of-date message.
     */
    var companyCode: String? = null
        private set

    /**
     * Chooses the permission check that gates the buy and grant buttons, and the label the logout
     * button shows.
     */
    private var showOnLogin = false

    /**
     * Button handlers call through this with a safe call, so a dialog created without a listener
     * just dismisses on pass, close or logout.
     */
    val clickListener: DialogClickListener?
        get() = onDialogClickListener

    /**
     * Fires an ACTION_VIEW intent from the clickable support span. If the fragment has no context,
     * nothing happens.
     */
    private fun launchSupportSite() {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse("http://support.vendor.example")
        context?.startActivity(browserIntent)
    }

    private fun showActiveLicense() {
        val view = requireView()
        view.findViewById<LinearLayout>(ViewIds.layoutOver31Days).setVisibility(View.GONE)
        // A null productPackCode makes this nullable equals return false, so the non-trial title
        // is used.
        if (licenseInfo?.productPackCode.equals(ShopCodes.getTrlCode(), ignoreCase = true)) {
            view.findViewById<TextView>(ViewIds.tvTitle).text = context?.getString(R.string.license_label_trial_remain_day)
        } else {
            view.findViewById<TextView>(ViewIds.tvTitle).text = context?.getString(R.string.license_label_title_not_expired)
        }
        view.findViewById<TextView>(ViewIds.tvTitle)
            .setBackgroundResource(R.drawable.bg_license_title_orange)
        view.findViewById<RelativeLayout>(ViewIds.rlTitle)
            .setBackgroundResource(R.drawable.ic_bg_license_2_01)
        view.findViewById<AppCompatImageView>(ViewIds.ivCircle)
            .setImageResource(R.drawable.bg_circle_orange)
        context?.let {
            view.findViewById<TextView>(ViewIds.tvDay).setTextColor(ContextCompat.getColor(it, R.color.color_license))
        }
        context?.let {
            view.findViewById<TextView>(ViewIds.tvLabelDay).setTextColor(ContextCompat.getColor(it, R.color.color_license))
        }
        // Shows the remaining days. showExpiredLicense shows overDue in this same view instead.
        view.findViewById<TextView>(ViewIds.tvDay).text = licenseInfo?.remain.toString()
    }

    private fun showExpiredLicense() {
        val view = requireView()
        // This title is overwritten at the end of the method, so the dialog always ends up showing
        // license_label_title_expired.
        view.findViewById<TextView>(ViewIds.tvTitle).text = context?.getString(R.string.license_label_title_not_expired)
        view.findViewById<TextView>(ViewIds.tvTitle)
            .setBackgroundResource(R.drawable.bg_license_title_out_of_date)
        view.findViewById<RelativeLayout>(ViewIds.rlTitle)
            .setBackgroundResource(R.drawable.ic_bg_license_2_01_out_of_date)
        view.findViewById<AppCompatImageView>(ViewIds.ivCircle)
            .setImageResource(R.drawable.bg_circle_out_of_date)
        context?.let {
            view.findViewById<TextView>(ViewIds.tvDay)
                .setTextColor(ContextCompat.getColor(it, R.color.color_license_out_of_date))
        }
        context?.let {
            view.findViewById<TextView>(ViewIds.tvLabelDay)
                .setTextColor(ContextCompat.getColor(it, R.color.color_license_out_of_date))
        }
        view.findViewById<TextView>(ViewIds.tvDay).text = licenseInfo?.overDue.toString()
        view.findViewById<TextView>(ViewIds.tvTitle).text = context?.getString(R.string.license_label_title_expired)
    }

    private fun showGrantButton() {
        // Only ever makes btnGrant visible. It relies on initViews having hidden it first.
        if (!showOnLogin) {
            //Full access
            if (RolePermissions.isFullAccess()) {
                requireView().findViewById<TextView>(ViewIds.btnGrant)
                    .setVisibility(View.VISIBLE)
            }
        } else {
            if (hasAllowedRole(roles)) {
                requireView().findViewById<TextView>(ViewIds.btnGrant)
                    .setVisibility(View.VISIBLE)
            }
        }
    }

    private fun hasAllowedRole(strRoles: String?): Boolean {
        // A null roles string means no allowed role.
        if (strRoles == null) return false
        // Example: "1;5;" splits to ["1","5",""], the trailing and any inner empty entries are
        // dropped, giving [1,5], which contains 1, so the result is true. A non-numeric entry
        // makes toInt throw NumberFormatException.
        val roles = strRoles.split(";".toRegex()).dropLastWhile { it.isEmpty() }
            .filter { it.isNotEmpty() }
        val intRoles = roles.map { it.toInt() }.toMutableList()
        return intRoles.contains(1) || intRoles.contains(3) || intRoles.contains(10)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_license
    }

    override fun initViews() {
        // Listeners are wired before branching, so every button works whichever ones end up
        // visible.
        requireView().findViewById<TextView>(ViewIds.btnPass).setOnClickListener {
            dismiss()
            clickListener?.onPass()
        }
        requireView().findViewById<TextView>(ViewIds.btnClose).setOnClickListener {
            dismiss()
            clickListener?.onClose()
        }
        requireView().findViewById<TextView>(ViewIds.btnLogout).setOnClickListener {
            dismiss()
            clickListener?.onLogout()
        }
        requireView().findViewById<TextView>(ViewIds.btnBuyNow).setOnClickListener {
            // Launched from the activity, and skipped silently if the fragment is detached.
            val browserIntent1 =
                Intent(Intent.ACTION_VIEW, Uri.parse("https://store.vendor.example/bao-gia"))
            activity?.startActivity(browserIntent1)
        }
        requireView().findViewById<TextView>(ViewIds.btnGrant).setOnClickListener {
            // companyCode is inserted as the subdomain of the payment host.
            val uri = String.format("https://%s.store.vendor.example/payment", companyCode)
            val browserIntent1 = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            activity?.startActivity(browserIntent1)
        }

        //case Out of date
        if (outOfDate) {
            // The out-of-date path swaps the expiry explanation for the over-31-days block and
            // returns early.
            showExpiredLicense()
            requireView().findViewById<LinearLayout>(ViewIds.layoutWhatHappensWhenLicenseExpired)
                .setVisibility(View.GONE)
            requireView().findViewById<LinearLayout>(ViewIds.layoutOver31Days)
                .setVisibility(View.VISIBLE)
            val tvSupport = requireView().findViewById<TextView>(ViewIds.tvCallCenterSupport)
            val text = tvSupport.text.toString()
            val ss = SpannableString(text)
            // Example: for "Hotline: 1900", indexOf gives 7, so the span starts at 9 and covers
            // the number. If ": " is missing, indexOf returns -1, so the span starts at 1.
            val startPhoneAt = text.indexOf(": ") + 2
            ss.setSpan(
                ForegroundColorSpan(Color.parseColor(getString(R.string.text_color_primary))),
                startPhoneAt,
                text.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ss.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    launchSupportSite()
                }
            }, startPhoneAt, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod, ClickableSpan never receives taps.
            tvSupport.movementMethod = LinkMovementMethod.getInstance()
            tvSupport.text = ss
            val tvEmailSupport = requireView().findViewById<TextView>(ViewIds.tvEmailSupport)
            ViewUtils.instance.setHtmlText(
                tvEmailSupport,
                ResourceUtils.getString(R.string.license_email_support)
            )
            tvEmailSupport.setMovementMethod(LinkMovementMethod.getInstance())
            val tvMessage31Days = requireView().findViewById<TextView>(ViewIds.tvMessageOver31Days)
            // The formatted message uses an empty string when companyCode is null, plus the
            // current subdomain.
            ViewUtils.instance.setHtmlText(
                tvMessage31Days,
                ResourceUtils.getFormattedString(
                    R.string.license_msg_out_of_date,
                    companyCode ?: "", UrlHelper.getInstance().subDomain
                )
            )
            val btnDismiss = requireView().findViewById<TextView>(ViewIds.btnDismiss)
            btnDismiss.visibility = View.VISIBLE
            btnDismiss.setOnClickListener {
                dismiss()
            }
            // Returning here skips the button hiding below. The out-of-date view keeps the
            // layout's own button visibility and adds btnDismiss.
            return
        }
        // Every action button starts hidden. Each branch below re-shows only the ones it needs.
        requireView().findViewById<TextView>(ViewIds.btnBuyNow).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.btnGrant).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.btnLogout).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.btnClose).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.btnPass).visibility = View.GONE
        // On login, the logout button is labelled as close but still triggers onLogout.
        if (showOnLogin) {
            requireView().findViewById<TextView>(ViewIds.btnLogout).text = context?.getString(R.string.common_btn_close)
        } else {
            requireView().findViewById<TextView>(ViewIds.btnLogout).text = context?.getString(R.string.common_label_logout)
        }
        //case normal
        if (licenseInfo?.productPackCode.equals(ShopCodes.getTrlCode(), ignoreCase = true)) {
            //trial
            requireView().findViewById<TextView>(ViewIds.tvNumberDay).text = "1"
            //case active
            if (licenseInfo?.status == 0) {
                // Only status 0 counts as active. Any other status, or a null licenseInfo, falls
                // to the expired branch.
                showActiveLicense()
                //Full access
                if (!showOnLogin) {
                    if (RolePermissions.isFullAccess()) {
                        // Buy-now appears only for permitted users on a non-default domain.
                        requireView().findViewById<TextView>(ViewIds.btnBuyNow).visibility =
                            if (MISACommon.isDefaultDomain()) View.GONE else View.VISIBLE
                    }
                } else {
                    if (hasAllowedRole(roles)) {
                        requireView().findViewById<TextView>(ViewIds.btnBuyNow).visibility =
                            if (MISACommon.isDefaultDomain()) View.GONE else View.VISIBLE
                    }
                }
                // An active trial always offers the pass button, which dismisses the dialog and
                // calls onPass.
                requireView().findViewById<TextView>(ViewIds.btnPass).setVisibility(View.VISIBLE)
            } else {
                //case over trial
                showExpiredLicense()
                //Full access
                if (!showOnLogin) {
                    if (RolePermissions.isFullAccess()) {
                        requireView().findViewById<TextView>(ViewIds.btnBuyNow).visibility =
                            if (MISACommon.isDefaultDomain()) View.GONE else View.VISIBLE
                    }
                } else {
                    if (hasAllowedRole(roles)) {
                        requireView().findViewById<TextView>(ViewIds.btnBuyNow).visibility =
                            if (MISACommon.isDefaultDomain()) View.GONE else View.VISIBLE
                    }
                }
                // An overDue of 0 leaves lnOutOfDate7 visible, and 1 or more hides it. A null
                // licenseInfo throws here.
                if (licenseInfo?.overDue!! >= 1) {
                    requireView().findViewById<LinearLayout>(ViewIds.lnOutOfDate7)
                        .setVisibility(View.GONE)
                } else {
                    requireView().findViewById<LinearLayout>(ViewIds.lnOutOfDate7)
                        .setVisibility(View.VISIBLE)
                }
                // An expired trial always shows logout, whatever the overDue value.
                requireView().findViewById<TextView>(ViewIds.btnLogout).setVisibility(View.VISIBLE)
            }
        } else {
            //case normal
            //case active
            if (licenseInfo?.status == 0) {
                //Full access
                showActiveLicense()
                // For a non-trial pack, the grant button's gate depends on showOnLogin inside
                // showGrantButton.
                showGrantButton()
                requireView().findViewById<TextView>(ViewIds.btnClose).setVisibility(View.VISIBLE)
                // Only a remaining count within 1 to 30 inclusive sets the day number. For
                // example, remain 31 leaves the layout's default text.
                if (licenseInfo!!.remain in 1..30) {
                    requireView().findViewById<TextView>(ViewIds.tvNumberDay).text = "1"
                }
            } else {
                //case over
                showExpiredLicense()
                //Full access
                if (licenseInfo!!.overDue >= 1) { //over an day
                    // A non-trial expiry with overDue 0 skips this block. It then shows no action
                    // button at all, and lnOutOfDate7 keeps its layout visibility.
                    showGrantButton()
                    requireView().findViewById<TextView>(ViewIds.btnLogout)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<LinearLayout>(ViewIds.lnOutOfDate7)
                        .setVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * Every callback runs after the dialog has already been dismissed.
     */
    interface DialogClickListener {
        fun onLogout()
        fun onPass()
        fun onClose()
    }

    companion object {
        /**
         * new instance
         */
        fun newOverDueInstance(
            context: Context?,
            licenseInfo: LicenseInfo?,
            companyCode: String?
        ): LicenseDialog {
            val bundle = Bundle()
            val dialog = LicenseDialog()
            // An out-of-date instance gets no listener or roles, and showOnLogin stays false.
            dialog.outOfDate = true
            dialog.companyCode = companyCode
            dialog.licenseInfo = licenseInfo
            dialog.arguments = bundle
            return dialog
        }

        /**
         * new instance
         */
        fun newInstance(
            context: Context?,
            showOnLogin: Boolean,
            licenseInfo: LicenseInfo?,
            roles: String?,
            companyCode: String?,
            onDialogClickListener: DialogClickListener?
        ): LicenseDialog {
            val bundle = Bundle()
            val dialog = LicenseDialog()
            // State lives in fields, not in the attached Bundle.
            dialog.showOnLogin = showOnLogin
            dialog.licenseInfo = licenseInfo
            dialog.roles = roles
            dialog.onDialogClickListener = onDialogClickListener
            dialog.companyCode = companyCode
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            val dialog = dialog
            if (dialog != null) {
                // Blocks dismissal by outside taps. isCancelable below also blocks the back key.
                dialog.setCanceledOnTouchOutside(false)
                val window = dialog.window
                if (window != null) {
                    // Uses 90 percent of the screen width, for example 1080 px gives 972. With no
                    // activity, it falls back to WRAP_CONTENT.
                    val width = if (activity != null) {
                        (MISACommon.getScreenWidth(activity!!) * 0.9).toInt()
                    } else {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                }
            }
        } catch (e: Exception) {
            // Layout failures are logged and not rethrown, so the dialog still shows with its
            // default size.
            ExceptionLogger.logException(e)
        }
        isCancelable = false
    }
}
