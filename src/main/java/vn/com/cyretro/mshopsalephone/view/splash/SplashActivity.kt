package vn.com.cyretro.mshopsalephone.view.splash

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ActivityCompat
import app.core.ViewIds
import app.base.BaseActivity
import h.a.a.a.notice.ButtonType
import h.a.a.a.notice.ConfirmButton
import h.a.a.a.notice.ConfirmDialog
import h.a.a.a.notice.DialogMode
import app.util.ExceptionLogger
import app.resources.AppResourceManager
import java.util.Calendar
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.view.login.LoginActivity
import vn.com.cyretro.mshopsalephone.worker.util.DateFormatter
import vn.com.cyretro.mshopsalephone.worker.util.LogDataManager
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.permission.PermissionManager

/**
 * Activity chịu trách nhiệm hiển thị màn hình chào khi mở ứng dụng
 *
 */
class SplashActivity : BaseActivity() {

    /* =========================
     * Layout & basic
     * ========================= */
    override fun getLayoutResId(): Int = R.layout.activity_splash

    /* =========================
     * Lifecycle
     * ========================= */


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val currentYear = DateFormatter.getGmtCalendar().get(Calendar.YEAR)
            // When the current GMT year is 2017 a single year is shown; any later year gives a
            // range starting at 2017.
            if (2017 == currentYear) {
                (findViewById<View>(ViewIds.tvCopyRight) as TextView).text =
                    "Copyright © $currentYear"
            } else {
                (findViewById<View>(ViewIds.tvCopyRight) as TextView).text =
                    "Copyright © 2017 - $currentYear"
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without overlay permission, granted storage permissions still continue normally;
                // only a denial leads to the overlay settings dialog.
                if (!Settings.canDrawOverlays(this)) {
                    PermissionManager
                        .requestStoragePermissions(this) { result ->
                            if (result.isAllGranted()) {
                                scheduleDelayedSplash()
                            } else {
                                this@SplashActivity.showGoSettingsDialog(this, true)
                            }
                        }
                    return
                } else {
                    PermissionManager
                        .requestStoragePermissions(this) { result ->
                            if (!result.isAllGranted()) {
                                // Rationale is true for a permission the user denied but may be
                                // asked about again. If any denied permission has it, the dialog
                                // is shown; if none has it, as after a permanent denial, the
                                // splash continues despite the denial.
                                val hasRationale = result.deniedPermissions.any {
                                    ActivityCompat.shouldShowRequestPermissionRationale(
                                        this@SplashActivity,
                                        it
                                    )
                                }
                                if (hasRationale) {
                                    this@SplashActivity.showGoSettingsDialog(this, false)
                                    return@requestStoragePermissions
                                } else {
                                    scheduleDelayedSplash()
                                    return@requestStoragePermissions
                                }
                            }
                            // Reached only when every storage permission was granted.
                            scheduleDelayedSplash()
                        }
                }
            } else {
                // Below Android M no runtime permission request is made, and the splash continues
                // directly.
                scheduleDelayedSplash()
            }

        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }

    }

    override fun onResume() {
        try {
            super.onResume()
            // Acts only after the go-to-settings button set the flag; the flag is cleared first,
            // so later resumes do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isReturningFromSettings) {
                isReturningFromSettings = false
                // Overlay permission decides the outcome for both dialog kinds: if it is still
                // missing, the activity finishes; if it is present, navigation continues.
                if (!Settings.canDrawOverlays(this)) {
                    finish()
                } else {
                    checkUpdateAndNavigate()
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }


    /**
     * Set only by the dialog's go-to-settings button and read and cleared in onResume.
     */
    private var isReturningFromSettings = false

    private fun showGoSettingsDialog(activity: Activity, forOverlay: Boolean) {
        try {
            val dialog = ConfirmDialog().apply {
                setMode(DialogMode.Alert)
                setMessage(
                    AppResourceManager.getInstance()
                        .getString(R.string.permission_common_msg_warning_and_go_setting)
                )
                addButtons(
                    ConfirmButton(
                        AppResourceManager.getInstance()
                            .getString(R.string.common_label_cancel),
                        ButtonType.Alert
                    ) {
                        // Cancel skips the permission and navigates anyway, with no delay.
                        it.dismissAllowingStateLoss()
                        checkUpdateAndNavigate()
                    },
                    ConfirmButton(
                        AppResourceManager.getInstance()
                            .getString(R.string.permission_common_label_go_settings),
                        ButtonType.Normal
                    ) {
                        // Set before leaving for settings so that the onResume on return takes the
                        // settings branch.
                        isReturningFromSettings = true
                        it.dismissAllowingStateLoss()
                        if (forOverlay) MISACommon.openOverlaySettings(activity)
                        else MISACommon.openAppSettings(activity)
                    }
                )
            }
            dialog.show(supportFragmentManager, null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /* =========================
     * Flow
     * ========================= */


    private fun checkUpdateAndNavigate() {
        try {
            // The logged-in flag alone picks the destination.
            if (SessionCache.isLoggedIn) {
                MISACommon.startMainActivity(this)
            } else {
                openLoginScreen()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun scheduleDelayedSplash() {
        try {
            if (findViewById<ProgressBar?>(ViewIds.progressBar) != null) {
                // Posting on the progress bar runs the callback on the main thread after 1000 ms;
                // the handler fallback gives the same delay when the layout has no such view.
                findViewById<ProgressBar?>(ViewIds.progressBar)?.postDelayed({ checkUpdateAndNavigate() }, 1000)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({ checkUpdateAndNavigate() }, 1000)
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    private fun openLoginScreen() {
        try {
            startActivity(
                Intent(this, LoginActivity::class.java)
                    .putExtra("KEY_CHECK_FROM_SCREEN", "KEY_SPLASH_SCREEN")
            )
            // Log data is initialised only on the login path, after the login screen is started.
            LogDataManager.getInstance().initLogData()
            // Finishing removes the splash from the back stack, so pressing back from login does
            // not return to it.
            finish()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
}
