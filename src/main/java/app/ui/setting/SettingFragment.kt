/*
 * Settings menu screen that links to printer, passcode, language, password and sale-item settings
 * and hosts a fingerprint-login switch. initViews wires the navigation rows, while initListeners
 * syncs the fingerprint row and then attaches the switch listener; onResume syncs again. Syncing
 * copies the cached fingerprint flag into the switch while isSyncingFingerprintSwitch is raised,
 * so only user flips reach SettingPresenter.enableFingerprintLogin. Each setup block catches and
 * logs exceptions rather than letting them escape.
 */
package app.ui.setting

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.core.ViewIds
import app.base.navigation.NavigationFragment
import app.changepassword.ChangePasswordFragment
import app.language.LanguageFragment
import app.ui.salesetting.SaleSettingFragment
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.view.setting.printer.PrinterSettingActivity
import vn.com.cyretro.mshopsalephone.view.settingpasscode.PasscodeSettingFragment
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.RolePermissions
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class SettingFragment : NavigationFragment<SettingPresenter>(), SettingView {

    /**
     * True only while updateFingerprintVisibility assigns the switch state; the switch listener
     * ignores changes made in that window.
     */
    private var isSyncingFingerprintSwitch = false

    override fun getLayoutResId(): Int = R.layout.fragment_setting

    override fun createPresenter(): SettingPresenter {
        return SettingPresenter(this)
    }

    /**
     * Re-syncing on each resume keeps the row and the switch in line with the cache and the device
     * after returning from other screens.
     */
    override fun onResume() {
        super.onResume()
        // Update fingerprint visibility when fragment becomes visible
        updateFingerprintVisibility()
    }

    /**
     * Shows the fingerprint row with the cached state when MISACommon.hasFingerprint reports true,
     * and hides it otherwise. A null activity makes activity!! throw, and the catch logs that
     * exception.
     */
    private fun updateFingerprintVisibility() {
        try {
            if (MISACommon.hasFingerprint(activity!!)) {
                // When the cached value differs from the switch, setting isChecked runs the
                // listener attached in initListeners, which skips the toggle while syncing.
                requireView().findViewById<LinearLayout>(ViewIds.lnLoginWithFingerPrint).visibility = View.VISIBLE
                // Update switch state
                val loginWithFingerPrint = MISACache.getInstance().isLoginWithFingerPrint()
                isSyncingFingerprintSwitch = true
                try {
                    requireView().findViewById<SwitchCompat>(ViewIds.swLoginWithFingerPrint).isChecked =
                        loginWithFingerPrint
                } finally {
                    isSyncingFingerprintSwitch = false
                }
            } else {
                requireView().findViewById<LinearLayout>(ViewIds.lnLoginWithFingerPrint).visibility = View.GONE
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initViews() {
        try {
            // Back button
            requireView().findViewById<MSToolBarView>(ViewIds.toolbar)
                .setLeftIconClickListener(View.OnClickListener { handleBack() })

            // Printer settings
            requireView().findViewById<TextView>(ViewIds.lnSettingPrint).setOnClickListener {
                // Printer settings open as a separate activity, not through the navigator like the
                // other rows.
                startActivity(
                    Intent(
                        context,
                        PrinterSettingActivity::class.java
                    )
                )
            }
            // Shown only when isPrinterSettingRestricted returns false.
            requireView().findViewById<TextView>(ViewIds.lnSettingPrint).visibility = if (
                !RolePermissions.isPrinterSettingRestricted()
            ) View.VISIBLE else View.GONE

            // Security settings
            requireView().findViewById<TextView>(ViewIds.lnSecuritySetting).setOnClickListener {
                // If navigator is null, tapping these rows does nothing.
                navigator?.pushFragment(PasscodeSettingFragment.newInstance())
            }

            // Language settings
            requireView().findViewById<TextView>(ViewIds.lnLanguageSetting).setOnClickListener {
                navigator?.pushFragment(LanguageFragment.newInstance())
            }

            // Change password
            requireView().findViewById<TextView>(ViewIds.lnChangePassword).setOnClickListener {
                navigator?.pushFragment(ChangePasswordFragment.newInstance())
            }

            // Sale item settings
            requireView().findViewById<LinearLayout>(ViewIds.lnSaleItemSetting)
                .setOnClickListener { view ->
                    try {
                        // ViewUtils.disableForDelay is applied to the tapped row after the push. A
                        // failure in either is logged here, because the outer catch only covers
                        // setup and not later clicks.
                        navigator?.pushFragment(SaleSettingFragment.newInstance())
                        ViewUtils.disableForDelay(view)
                    } catch (ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }


        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun initListeners() {
        try {
            // Setup fingerprint visibility
            updateFingerprintVisibility()
            // Setup fingerprint switch listener
            requireView().findViewById<SwitchCompat>(ViewIds.swLoginWithFingerPrint)
                .setOnCheckedChangeListener { _, _ ->
                    if (!isSyncingFingerprintSwitch) {
                        // The checked value is ignored: the presenter toggles the cached flag
                        // itself, so each user flip inverts it. Without a context the flip is not
                        // recorded.
                        context?.let { presenter?.enableFingerprintLogin(it) }
                    }
                }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
