/*
 * Base fragment that inflates the subclass layout, creates a fresh loading dialog each time its
 * view is created, and then calls initListeners before initViews. Loading requests use the same
 * pending show/hide scheme as the activity, keyed on a resumed flag set in onPause and onResume.
 * showLoading also requires userVisibleHint. Activity results are forwarded to child fragments,
 * the keyboard is hidden on pause, and an open loading dialog is dismissed on detach.
 */
package app.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.util.ExceptionLogger
import vn.com.cyretro.mshopsalephone.customview.LoadingDialog
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon

/**
 * BaseFragment: Là abstract class cho việc init các item của 1 fragment
 */
abstract class BaseFragment : Fragment() {

    private var pendingShowLoading = false
    private var pendingHideLoading = false
    /**
     * True at first, so loading calls made before the first onResume act immediately.
     */
    private var resumed = true

    /**
     * getLayoutResId
     * @return int: result layout id
     */
    @LayoutRes
    protected abstract fun getLayoutResId(): Int

    /**
     * initViews
     */
    protected abstract fun initViews()

    /**
     * initListeners
     */
    protected abstract fun initListeners()

    /**
     * hideKeyboard
     */
    open fun hideKeyboard() {
        try {
            activity?.let { activity ->
                KeyboardUtils.hideKeyboard(activity)
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
        }
    }

    open fun getScreenName(): String {
        // Defaults to the fully qualified class name.
        return javaClass.name
    }

    open fun showLoading() {
        try {
            if (!resumed) {
                pendingShowLoading = true
                return
            }
            pendingShowLoading = false
            // The pending flag is already cleared, so a request made while userVisibleHint is
            // false is dropped rather than deferred.
            if (loadingView?.isShowing != true && userVisibleHint) {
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Passes the result to each child that is neither detached nor being removed, in
            // fragment-manager order.
            val frs = childFragmentManager.fragments
            if (frs.size > 0) {
                for (i in frs.indices) {
                    if (frs[i] != null) {
                        if (!frs[i].isDetached && !frs[i].isRemoving) {
                            frs[i].onActivityResult(requestCode, resultCode, data)
                        }
                    }

                }
            }
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutResId(), container, false)?.also { view ->
            try {
                view.setOnClickListener(BaseFragmentClickListener)
            } catch (e: java.lang.Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }

    override fun onDetach() {
        try {
            if (loadingView?.isShowing == true) {
                loadingView?.dismiss()
            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
        super.onDetach()
    }

    override fun onPause() {
        // The keyboard is hidden before super.onPause, while the activity is still available.
        activity?.let { activity ->
            KeyboardUtils.hideKeyboard(activity)
        }
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        if (pendingShowLoading && !pendingHideLoading) {
            showLoading()
        }

        // As in the activity, a pending hide overrides a pending show, so hideLoading wins when
        // both were requested while paused.
        if (pendingHideLoading) {
            pendingShowLoading = false
            hideLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // On view re-creation an open dialog is closed and rebuilt on the current context,
            // then reopened through showLoading. That call defers the reopen if the fragment is
            // not resumed.
            val wasShowing = loadingView?.isShowing == true
            if (wasShowing) {
                loadingView?.dismiss()
            }
            loadingView = LoadingDialog(context)
            if (wasShowing) {
                showLoading()
            }
            initListeners()
            initViews()
            // Stores the simple class name under the "screen_current" key each time a view is
            // created.
            MISACommon.reserved("screen_current", javaClass.simpleName)
        } catch (e: java.lang.Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun onUserVisibilityChanged(isVisible: Boolean) {

    }

    /**
     * Null until the first onViewCreated, so earlier loading calls do nothing through the safe
     * calls.
     */
    open var loadingView: LoadingDialog? = null
    private object BaseFragmentClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }
}
