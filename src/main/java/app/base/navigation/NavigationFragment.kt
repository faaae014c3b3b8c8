package app.base.navigation

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.base.BaseFragment
import app.base.mvp.BaseMessageFragment
import app.base.mvp.Presenter
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.notification.NotificationSync

abstract class NavigationFragment<P : Presenter> : BaseMessageFragment<P>(), BackPolicy {
    /**
     * Null when detached or when the host activity is not a Navigator; calls through it are then
     * skipped.
     */
    protected val navigator: Navigator?
        get() = activity as? Navigator

    /** Same as navigator, for the subclasses that ask through a function. */
    @JvmName("navigatorOf")
    protected fun getNavigator(): Navigator? = navigator


    /**
     * Hides the keyboard, then pushes 200 ms later on the main thread. If the fragment is detached
     * by then, the push is skipped.
     */
    protected fun pushFragmentDelayed(fragment: BaseFragment) {
        try {
            // ẩn bàn phím
            activity?.let { KeyboardUtils.helper.hideKeyboard(it) }

            Handler(Looper.getMainLooper()).postDelayed({
                try {
                    navigator?.pushFragment(fragment)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }, 200)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    open fun handleBack() {
        navigator?.pop()

    }

    override fun isBackAllowed(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The bell state is read when each view is created, so it is refreshed on return from
            // the back stack.
            val hasPending = NotificationSync.instance.hasPendingNotifications()
            setNotificationVisible(hasPending)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Does nothing by default; screens with a notification indicator override it.
     */
    open fun setNotificationVisible(isShow: Boolean) {
    }

    /**
     * Reloads the data the screen shows. Does nothing by default; a screen that holds pages
     * forwards it to the page in view.
     */
    open fun reloadCurrentPage() {
    }

    /**
     * Resets the screen's input. Does nothing by default; a screen that holds pages forwards it
     * to the page in view.
     */
    open fun resetCurrentPage() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
