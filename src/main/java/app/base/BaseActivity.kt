/*
 * Base activity that inflates the subclass layout, applies the language helper's locale and defers
 * UI work until the screen is resumed. The resumed flag goes false in onPause and true in
 * onResume. While it is false, runWhenResumed queues lambdas and showLoading/hideLoading only
 * record pending flags. onResume replays those flags first and then drains the queue. It also
 * builds a fingerprint auth dialog whose callback sets the app-wide passcode flag and can open a
 * non-cancelable progress dialog. Queued tasks are dropped in onSaveInstanceState and onDestroy.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import java.util.LinkedList
import java.util.Queue
import app.login.remote.LoginDialog
import app.util.ExceptionLogger
import ui.dialog.fingerprint.FingerprintAuthDialog
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.app.MyApplication
import vn.com.cyretro.mshopsalephone.customview.LoadingDialog
import vn.com.cyretro.mshopsalephone.enums.PassCodeAction
import vn.com.cyretro.mshopsalephone.view.login.LoginActivity
import vn.com.cyretro.mshopsalephone.worker.util.ActivityCallbacks
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.permission.PermissionManager

abstract class BaseActivity : AppCompatActivity() {
    private var pendingShowLoading = false
    private var pendingHideLoading = false
    private var loginDialog: FingerprintAuthDialog? = null
    private var progressFragment: LoginDialog? = null
    /**
     * Starts true, so tasks and loading calls made before the first onResume run at once instead
     * of waiting.
     */
    private var resumed = true
    private val pendingTasks: Queue<() -> Unit> = LinkedList()
    /**
     * Polls one task from the head and recurses until the queue is empty, so tasks run in the
     * order they were queued. A thrown exception ends the drain and leaves the remaining tasks
     * queued for the next onResume.
     */
    private fun runPendingTasks() {
        try {
            pendingTasks.poll()?.also {
                it.invoke()
                runPendingTasks()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }


    /**
     * Runs the task now if resumed. Otherwise it appends the task to the queue that onResume
     * drains.
     */
    protected fun runWhenResumed(task: () -> Unit) {
        try {
            if (resumed) {
                task.invoke()
            } else {
                pendingTasks.add(task)
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    @get:JvmName("isActivityResumed")
    protected val isResumed: Boolean
        get() = resumed

    /**
     * Returns early while the lock screen is shown. The dialog is built only once, and only while
     * the passcode flag is false. It is then shown only if it exists and is neither visible nor
     * added, so a null dialog shows nothing.
     */
    fun showAuthDialogIfNeeded(activity: BaseActivity) {
        try {
            if (MyApplication.isLockScreenShown) {
                return
            }
            if (loginDialog == null && !MyApplication.isPassCodeRequired) {
                showAuthDialog(activity)
            }
            if ((loginDialog?.isVisible == false) && loginDialog?.isAdded == false) {
                loginDialog?.show(supportFragmentManager, "")
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    fun dismissProgressFragment() {
        try {
            progressFragment?.dismiss()
        } catch (ex: Exception) {
            MISACommon.logException(ex)
        }
    }

    /**
     * Each call creates a new dialog and replaces the held reference. A fresh dialog is neither
     * visible nor added, so it is shown. Only the latest instance can be closed by
     * dismissProgressFragment.
     */
    fun showProgressFragment() {
        try {
            progressFragment = LoginDialog.create()
            progressFragment?.isCancelable = false
            if (!progressFragment!!.isVisible
                && !progressFragment!!.isAdded
            ) {
                progressFragment?.show(supportFragmentManager, "")
            }

        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    /**
     * Picks the screen type from the passed activity: LoginActivity gives LOGIN, a stored passcode
     * gives OPEN_PASSCODE, and otherwise the dialog's default constructor is used.
     */
    private fun showAuthDialog(activity: BaseActivity) {
        try {
            //neu ma man hinh login thi van lay screen type la login
            if (activity is LoginActivity) {
                loginDialog = FingerprintAuthDialog.newInstance(PassCodeAction.LOGIN.type)
            } else if (MISACache.getInstance().hasPassCode()) {
                loginDialog = FingerprintAuthDialog.newInstance(PassCodeAction.OPEN_PASSCODE.type)
            } else {
                loginDialog = FingerprintAuthDialog()
            }
            loginDialog?.setAuthCallback(object : ActivityCallbacks.ActivityCallbackListener {
                override fun onAuthenticationSucceeded() {
                    // Setting the flag also stops showAuthDialogIfNeeded from building another
                    // dialog.
                    MyApplication.isPassCodeRequired = true
                    val screenType = loginDialog?.getScreenType()
                    // For OPEN_PASSCODE the app is restarted before the toast. Every other screen
                    // type shows the user/password toast and then the progress dialog.
                    if (screenType == PassCodeAction.OPEN_PASSCODE.type) {
                        MISACommon.restartApp(applicationContext)
                        Toast.makeText(
                            this@BaseActivity,
                            getString(R.string.login_with_pass_code),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            this@BaseActivity,
                            getString(R.string.login_with_user_password),
                            Toast.LENGTH_SHORT
                        ).show()
                        showProgressFragment()
                        return
                    }
                }

                override fun onUserCancel() {
                    showProgressFragment()
                }

                override fun onAuthenticationFailed() {
                    // Clearing the flag does not drop the existing dialog reference, so a later
                    // showAuthDialogIfNeeded call shows this same instance again.
                    loginDialog?.dismiss()
                    MyApplication.isPassCodeRequired = false
                }

                override fun onDismissed() {

                }
            })

        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the loading dialog is created, so subclasses can touch views
        // right after super.onCreate.
        setContentView(getLayoutResId())
        loadingView = LoadingDialog(this)
    }

    override fun attachBaseContext(newBase: Context?) {
        newBase?.let { LanguageHelper.getInstance().applyLocale(it) }
        super.attachBaseContext(newBase?.let { LanguageHelper.getInstance().applyLocale(it) })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Tasks queued before state is saved are discarded. Tasks queued afterwards, while still
        // paused, still wait for onResume.
        pendingTasks.clear()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        LanguageHelper.getInstance().setLanguage()
        resumed = true
        // A pending hide overrides a pending show. For example, showLoading followed by
        // hideLoading while paused sets both flags, so only hideLoading runs here.
        if (pendingShowLoading && !pendingHideLoading) {
            showLoading()
        }

        if (pendingHideLoading) {
            pendingShowLoading = false
            hideLoading()
        }

        // Loading state is settled before queued tasks run, so a task that calls showLoading sees
        // resumed as true.
        runPendingTasks()
    }

    open fun showLoading() {
        try {
            if (!resumed) {
                pendingShowLoading = true
                return
            }
            pendingShowLoading = false
            if (loadingView?.isShowing != true) {
                loadingView?.show()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    open fun hideLoading() {
        try {
            if (!resumed) {
                pendingHideLoading = true
                return
            }

            pendingHideLoading = false

            if (loadingView?.isShowing == true) {
                loadingView?.dismiss()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The result is also passed to PermissionManager after the framework handling.
        PermissionManager
            .onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    fun clearCurrentFocus() {
        currentFocus?.clearFocus()
    }

    override fun onDestroy() {
        pendingTasks.clear()
        super.onDestroy()
    }

    /**
     * Stays null until onCreate, so loading calls made before then do nothing through the safe
     * calls.
     */
    open var loadingView: LoadingDialog? = null
}
