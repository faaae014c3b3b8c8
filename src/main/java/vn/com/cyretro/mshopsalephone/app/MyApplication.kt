/*
 * Starts the app and guards its return from the background. attachBaseContext stores the static
 * context and instance first, then onCreate sets the language, registers this object for activity
 * lifecycle callbacks, opens and upgrades the database, builds the procedure runner, and sets up
 * logging, image caches, fonts and the printer service. The companion flags inForeground,
 * isLockScreenShown and isPassCodeRequired are state shared between onTrimMemory, onActivityPaused
 * and onActivityResumed, which together decide when a returning user must pass a pass code screen
 * or fingerprint dialog.
 */
package vn.com.cyretro.mshopsalephone.app

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import app.base.BaseActivity
import app.data.procedure.DbOperations
import app.data.procedure.Formatters
import app.data.procedure.ProcedureExecutor
import app.db.base.DatabaseConfig
import app.db.base.DatabaseManager
import app.db.base.EntityRepository
import app.database.repository.SyncUploadDataRepository
import app.util.ExceptionLogger
import app.printer.SunmiPrinter
import com.bumptech.glide.Glide
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import net.danlew.android.joda.JodaTimeAndroid
import timber.log.Timber
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.base.SyncUploadDataBase
import vn.com.cyretro.mshopsalephone.view.login.LoginActivity
import vn.com.cyretro.mshopsalephone.view.settingpasscode.EnterPassCodeActivity
import vn.com.cyretro.mshopsalephone.view.splash.SplashActivity
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper
import vn.com.cyretro.mshopsalephone.worker.util.MISACache
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

class MyApplication() : MultiDexApplication(), android.app.Application.ActivityLifecycleCallbacks {

    /**
     * Null until the first getDatabase call, which builds it and keeps it for every later call.
     */
    private var database: DbOperations? = null

    companion object {
        /**
         * Set in attachBaseContext; reading it earlier throws because it is lateinit.
         */
        lateinit var appContext: Context

        /**
         * Read only on the fingerprint path of onActivityResumed, where true prefers the pass code
         * screen over the fingerprint dialog.
         */
        var isPassCodeRequired: Boolean = false

        /**
         * Checked before showing the pass code screen and cleared when the UI is hidden, so a
         * hidden app can prompt again on return.
         */
        var isLockScreenShown: Boolean = false

        /**
         * Starts true so the first launch does not prompt; set false when the UI is hidden or an
         * activity pauses with the screen off, and true again once a prompt is chosen.
         */
        var inForeground: Boolean = true

        private var application: MyApplication? = null

        val instance: MyApplication
            /**
             * The cast throws if read before attachBaseContext has stored the instance.
             */
            @JvmName("instance") get() = application as MyApplication

        /** Same as instance, for the callers that ask through a function. */
        @JvmStatic
        fun getInstance(): MyApplication = instance
    }

    // DatabaseCallback cho sync backup/restore
    class SyncBackupCallback : DatabaseManager.DatabaseCallback {
        /**
         * Rows read in onUpgradeFailed and written back in onRecovered; they only carry over if
         * onUpgradeFailed ran first and its query succeeded.
         */
        private var pendingSyncData: List<SyncUploadDataBase>? = null

        override fun onRecovered() {
            try {
                // Every callback here catches and logs its own exception, so a failed restore does
                // not stop database opening.
                SyncUploadDataRepository.getInstance().saveAllWithTimestamp(pendingSyncData)
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        override fun onDatabaseDeleted() {
            try {
                MISACache.getInstance().clearAll()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }

        override fun onUpgradeFailed() {
            try {
                val repository = SyncUploadDataRepository.getInstance()
                // Keeps the whole SyncUploadData table in memory so the not-yet-uploaded rows
                // survive a failed upgrade.
                pendingSyncData = repository.queryBySql("SELECT * FROM SyncUploadData")
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // Stored before onCreate, so code run during onCreate can use appContext and instance.
        appContext = this
        application = this
    }

    override fun onCreate() {
        super.onCreate()
        // One try covers every step, so an exception in any step logs and skips all the steps
        // after it; for example a failing setLanguage leaves the database and printer unset.
        try {
            // The screen width, which dialogs and popups (the fingerprint suggestion, the app lock's
            // password login) size themselves from.
            AppSession.cacheVersion = resources.displayMetrics.widthPixels
            LanguageHelper.getInstance().setLanguage()
            // Registered before any activity exists, so every activity's resume goes through the
            // lock checks.
            registerActivityLifecycleCallbacks(this)
            initDatabase()
            // Called right after initDatabase so EntityRepository.runner is set from the opened
            // database path before any screen needs it.
            getDatabase()
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
            JodaTimeAndroid.init(this)
            Timber.plant(CrashLogTree(this))
            Glide.get(this).clearMemory()
            Thread(Runnable {
                try {
                    // Glide requires disk cache clearing off the main thread, hence the separate
                    // thread; the memory cache above is cleared on the main thread.
                    Glide.get(applicationContext).clearDiskCache()
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }).start()
            ViewPump.init(
                ViewPump.builder()
                    .addInterceptor(
                        CalligraphyInterceptor(
                            CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/opensans_regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()
                        )
                    )
                    .build()
            )
            SunmiPrinter.getInstance().bindService2(instance)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI is hidden, which marks it as
        // backgrounded and lets the next resume prompt.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            inForeground = false
            isLockScreenShown = false
        }
    }

    private fun initDatabase() {
        try {
            DatabaseManager.open2(object : DatabaseConfig {
                override fun getDbName(): String {
                    return DatabaseManager.dbName
                }

                override fun getContext(): Context {
                    return applicationContext
                }
            }, SyncBackupCallback())
            // Copies the bundled database only if none exists, then upgrades it; upgrade must
            // follow the copy.
            DatabaseManager.getInstance().copyIfMissing()
            DatabaseManager.getInstance().upgrade()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * Only BaseActivity screens get the auth dialog; other activities are ignored.
     */
    private fun bindActivity(activity: Activity) {
        try {
            if (activity is BaseActivity) {
                activity.showAuthDialogIfNeeded(activity)
            }
        } catch (e: Exception) {
            MISACommon.logException(e)
        }
    }

    fun getDatabase(): DbOperations {
        if (database == null) {
            val dbPath = DatabaseManager.getInstance().getDatabasePath()
            database = ProcedureExecutor.Builder(dbPath, applicationContext)
                .withDbPath("proc/")
                .withDateParser(Formatters.defaultFormatter)
                .build()
            EntityRepository.runner = database
        }
        return database!!
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
        try {
            // A pause between this app's own activities keeps inForeground true; only a pause with
            // the screen off counts as leaving.
            if (!MISACommon.isScreenOn(activity)) {
                inForeground = false
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        try {
            LanguageHelper.getInstance().setLanguage()
            if (activity is BaseActivity) {
                activity.dismissProgressFragment()
            }
            // Splash, login and pass code screens never trigger a prompt.
            if (activity !is SplashActivity &&
                activity !is LoginActivity &&
                activity !is EnterPassCodeActivity
            ) {
                // Back from background: ask for fingerprint or pass code
                if (!inForeground &&
                    MISACache.getInstance().isFingerPrintUsed() &&
                    MISACommon.hasFingerprint(activity)
                ) {
                    // Set before prompting so later resumes do not prompt again. Example: back
                    // from background with fingerprint used and present, isPassCodeRequired true,
                    // a pass code set and no lock shown gives the pass code screen; with
                    // isPassCodeRequired false it gives the fingerprint dialog.
                    inForeground = true
                    if (isPassCodeRequired) {
                        if (MISACache.getInstance().hasPassCode() && !isLockScreenShown) {
                            MISACommon.showPassCodeScreen(this)
                        } else {
                            bindActivity(activity)
                        }
                    } else {
                        bindActivity(activity)
                    }
                } else if (!inForeground &&
                    MISACache.getInstance().hasPassCode() &&
                    !isLockScreenShown
                ) {
                    inForeground = true
                    MISACommon.showPassCodeScreen(this)
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
    }
}
