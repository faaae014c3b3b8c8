/*
 * Shows the user how many branches their license allows, with a progress bar set by the product
 * package, and offers either a purchase web page or a close/logout button. newInstance copies
 * roles, license info, branch counts, a login flag, the company code and the ignore listener onto
 * a new fragment. initViews reads these once to fill the text, set the progress, show the upgrade
 * button only for certain roles, and wire both buttons. The upgrade button opens a browser at a
 * URL built from companyCode, and the ignore button dismisses and then notifies the listener.
 */
package app.dialog.license

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.entities.response.LicenseInfo
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.ShopCodes

class UpgradeLicenseDialog : BaseDialogFragment() {
    private var roles: String? = null
    private var licenseInfo: LicenseInfo? = null
    private var numberActiveBranch: Int? = null
    private var numberBranch: Int? = null
    private var showInLogin = false
    var companyCode: String? = null
    var dialogClickListener: OnDialogClickListener? = null

    /**
     * Only the ignore button uses this callback; the upgrade path dismisses without calling it.
     */
    interface OnDialogClickListener {
        /**
         * Click btn bỏ qua
         */
        fun onIgnored()
    }

    /**
     * param roles: quyền của user
     *
     * @return A new instance of fragment UpgradeLicenseDialog.
     */
    fun newInstance(
        companycode: String?,
        roles: String?,
        licenseInfo: LicenseInfo?,
        numberActiveBranch: Int?,
        numberBranch: Int?, isShowInLogin: Boolean, onDialogClickListener: OnDialogClickListener?
    ): UpgradeLicenseDialog {
        val args = Bundle()
        val fragment = UpgradeLicenseDialog()
        fragment.roles = roles
        fragment.licenseInfo = licenseInfo
        fragment.numberActiveBranch = numberActiveBranch
        fragment.numberBranch = numberBranch
        fragment.showInLogin = isShowInLogin
        fragment.companyCode = companycode
        fragment.dialogClickListener = onDialogClickListener
        fragment.arguments = args
        return fragment
    }

    /**
     * Splits semicolon-separated role IDs and returns true if any is 1 or 3. For example, "2;3;"
     * gives [2, 3] and returns true, while "2;5" returns false, and null returns false. Empty
     * pieces are skipped. A non-numeric piece makes Integer.valueOf throw NumberFormatException.
     */
    private fun hasRequiredRole(strRoles: String?): Boolean {
        val rolesList = strRoles?.split(";")?.dropLastWhile { it.isEmpty() }
        val roles: MutableList<Int> = mutableListOf()
        rolesList?.forEach {
            if (it.isNotEmpty()) roles += Integer.valueOf(it)
        }
        roles.forEach {
            if (it == 1 || it == 3) return true
        }
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.dialog_upgrade_account
    }

    override fun initViews() {
        var strBranchContent =
            MyApplication.appContext.getString(R.string.license_chain_store_content)
        // The counts are formatted as strings, so a null count appears as the text "null" in the
        // message.
        strBranchContent = String.format(
            strBranchContent,
            numberActiveBranch.toString(),
            numberBranch.toString()
        )
        setHtmlText(
            requireView().findViewById(ViewIds.tvUpgradeAccountContent),
            strBranchContent
        )
        requireView().findViewById<TextView>(ViewIds.tvTitle).text =
            context?.getString(R.string.license_chain_store_title)
        requireView().findViewById<TextView>(ViewIds.btnUpgrade).text =
            context?.getString(R.string.common_label_buy_more)
        // Codes are compared ignoring case. A null or unmatched productPackCode leaves the
        // progress at whatever the layout sets.
        when {
            licenseInfo?.productPackCode.equals(
                ShopCodes.getStaCode(),
                true
            ) -> {
                requireView().findViewById<ProgressBar>(ViewIds.pgbUpgrade).progress = 50
            }
            licenseInfo?.productPackCode.equals(
                ShopCodes.getProCode(),
                true
            ) -> {
                requireView().findViewById<ProgressBar>(ViewIds.pgbUpgrade).progress = 100
            }
        }
        // action ẩn btnUpgrade
        if (hasRequiredRole(roles)) {
            // Only users holding role 1 or 3 see the buy-more button.
            requireView().findViewById<TextView>(ViewIds.btnUpgrade).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(ViewIds.btnUpgrade).visibility = View.GONE
        }
        // action ẩn btnUpgrade

        requireView().findViewById<TextView>(ViewIds.btnIgnore).text =
            if (showInLogin) (context?.getString(R.string.common_btn_close)) else (context?.getString(
                R.string.common_label_logout
            ))
        requireView().findViewById<TextView>(ViewIds.btnUpgrade).setOnClickListener {
            // A null companyCode puts an empty string into the URL.
            val url = ResourceUtils.getFormattedString(R.string.upgrade_license_web_address, companyCode ?: "")
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // If the fragment has no activity, no browser opens, but the dialog still dismisses.
            activity?.startActivity(browserIntent)
            dismiss()
        }
        // The ignore label reads "close" at login and "logout" otherwise, but the click only
        // dismisses and calls onIgnored, so the listener decides what happens next.
        requireView().findViewById<TextView>(ViewIds.btnIgnore).setOnClickListener {
            dismiss()
            dialogClickListener?.onIgnored()
        }
    }

    /**
     * API 24 and later pass FROM_HTML_MODE_LEGACY; older devices use the one-argument
     * Html.fromHtml.
     */
    private fun setHtmlText(textView: TextView, text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
        } else {
            textView.text = Html.fromHtml(text)
        }
    }

    override fun getDialogWidth(): Int {
        // Width is 90% of the screen, so 1080 px gives 972, or MATCH_PARENT without an activity.
        return if (activity != null) (MISACommon.getScreenWidth(activity!!) * 0.9).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
