/*
 * Runs the first step of account verification. The form is prefilled from the session's login
 * object, and the continue button or the keyboard's done action sends the four field texts to the
 * presenter's submitVerifyInfo. VerifyAccountPresenter, built with this view and
 * VerifyAccountApiImpl, answers through the VerifyAccountStep1View methods: it pushes the OTP step
 * or the completed screen, toggles the loading overlay, or focuses a field with the keyboard
 * closed. The caller's onSkip is handed to whichever screen is pushed next, so one callback ends
 * the flow from any step. View lookups go through findViewCached, whose cache is cleared in
 * onDestroyView.
 */
package app.verify.account

import account.verify.presenter.MisaIdError
import account.verify.presenter.VerifyAccountStep2Fragment
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import app.verify.account.completed.VerifyAccountCompletedFragment
import java.util.Date
import org.greenrobot.eventbus.EventBus
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.customview.MSLoginEditText
import vn.com.cyretro.mshopsalephone.customview.MSToolBarView
import vn.com.cyretro.mshopsalephone.entities.event.GetAllowMISAIDStatusEvent
import vn.com.cyretro.mshopsalephone.worker.util.KeyboardUtils
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class VerifyAccountStep1Fragment : NavigationFragment<VerifyAccountStep1Presenter>(), VerifyAccountStep1View {
    companion object VerifyAccountStep1Factory {
        fun create() : VerifyAccountStep1Fragment {
            return VerifyAccountStep1Fragment()
        }
    }

    //region Init views
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Invoked by the toolbar's right button, and passed on as the step-two onSkip and the
     * completed screen's onFinish; while it is null, those taps do nothing.
     */
    var onSkip: (() -> Unit)? = null

    override fun createPresenter(): VerifyAccountStep1Presenter {
        return VerifyAccountPresenter(this, VerifyAccountApiImpl())
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_verify_account_step_1
    }

    override fun initViews() {
        try {
            //region Bind view actions
            setupToolbar()

            // The login object may be null, and each field then falls back to an empty string, so
            // the form shows blank instead of failing.
            val loginObject = SessionCache.instance.loginObject
            (findViewCached(ViewIds.edtUserName) as MSLoginEditText).setText(loginObject?.fullName ?: "")
            (findViewCached(ViewIds.edtPhoneNumber) as MSLoginEditText).setText(loginObject?.mobile ?: "")
            (findViewCached(ViewIds.edtEmail) as MSLoginEditText).setText(loginObject?.email ?: "")

            (findViewCached(ViewIds.tvContinue) as TextView).setOnClickListener {
                try {
                    hideKeyboard()
                    // The fields are read when the button is tapped, so edits made after
                    // prefilling are what gets sent; the argument order must stay userName, phone,
                    // email, password.
                    this.presenter?.submitVerifyInfo((findViewCached(ViewIds.edtUserName) as MSLoginEditText).getText(), (findViewCached(ViewIds.edtPhoneNumber) as MSLoginEditText).getText(), (findViewCached(ViewIds.edtEmail) as MSLoginEditText).getText(), (findViewCached(ViewIds.edtPassword) as MSLoginEditText).getText())
                    // Runs after the submit call; the done-key path below does not make this call.
                    ViewUtils.instance.disableForDelay(it)
                } catch(ex: Exception) {
                    ExceptionLogger.logException(ex)
                }
            }

            ViewUtils.instance.setHtmlText(findViewCached(ViewIds.tvContent) as TextView, ResourceUtils.getString(R.string.verify_information_content))
            (findViewCached(ViewIds.edtPhoneNumber) as MSLoginEditText).setInputType(InputType.TYPE_CLASS_NUMBER)
            (findViewCached(ViewIds.edtPassword) as MSLoginEditText).setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT)
            (((findViewCached(ViewIds.edtPassword) as MSLoginEditText).getCachedView(ViewIds.edContent)) as EditText).setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        hideKeyboard()
                        this.presenter?.submitVerifyInfo((findViewCached(ViewIds.edtUserName) as MSLoginEditText).getText(), (findViewCached(ViewIds.edtPhoneNumber) as MSLoginEditText).getText(), (findViewCached(ViewIds.edtEmail) as MSLoginEditText).getText(), (findViewCached(ViewIds.edtPassword) as MSLoginEditText).getText())
                    } catch(ex: Exception) {
                        ExceptionLogger.logException(ex)
                    }
                }
                // True is returned for every action, not only done, so the event is always
                // consumed.
                return@OnEditorActionListener true
            })
            //endregion
        } catch(e: Exception) {
            // Any failure in this block is logged, and the bindings after the failing line are
            // left undone.
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
    }
    //endregion

    //region handle when click back button of navigation
    override fun handleBack() {
        try {
            hideKeyboard()
            // When navigator is null, back hides the keyboard and stays on this screen.
            this.navigator?.pop()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    //endregion

    //region Auto-detach
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the hierarchy is torn down stops views from the old layout being returned
        // once the view is recreated.
        clearViewCache()
    }
    //endregion

    //region Handle (own logic)
    private fun setupToolbar() {
        try {
            ((this.findViewCached(ViewIds.toolbar) as MSToolBarView).findViewById<TextView>(ViewIds.btnRight)).visibility = View.VISIBLE
            ((this.findViewCached(ViewIds.toolbar) as MSToolBarView).findViewById<TextView>(ViewIds.btnRight)).text = ResourceUtils.getString(R.string.common_label_skip)
            ((this.findViewCached(ViewIds.toolbar) as MSToolBarView).findViewById<TextView>(ViewIds.btnRight)).setOnClickListener {
                onSkip?.invoke()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideKeyboard() {
        try {
            // Without an attached activity this returns at once and the keyboard is left as it is.
            MISACommon.hideKeyboard(activity ?: return)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    //endregion

    //region MvpView (loading)
    override fun showLoading() {
        try {
            // The overlay is shown at once but hidden only after a delay. For example, hideLoading
            // at 0 ms followed by showLoading at 200 ms makes it visible, and the pending hide
            // still removes it at 500 ms.
            this.findViewCached(ViewIds.vLoading)?.visibility = View.VISIBLE
        } catch(e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun hideLoading() {
        try {
            // If the loading view is missing, nothing is scheduled. The runnable looks the view up
            // again, and after the view is destroyed the lookup returns null, so the delayed hide
            // does nothing.
            this.findViewCached(ViewIds.vLoading)?.postDelayed(({
                this.findViewCached(ViewIds.vLoading)?.visibility = View.GONE
            }), 500)
        } catch(e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    //endregion

    //region VerifyAccountStep1View
    override fun navigateToVerifyOtp(userName: String, userId: String, serverTime: Date, password: String, flow: MisaIdError) {
        hideKeyboard()

        // The server time, flow and password are forwarded so the OTP step can continue with the
        // same credentials.
        val nextFragment = VerifyAccountStep2Fragment.newInstance(flow = flow, userName = userName, userId = userId, serverTime = serverTime, password = password)
        nextFragment.onSkip = onSkip
        this.navigator?.pushFragment(nextFragment)
    }

    override fun navigateToVerifyCompleted(userId: String) {
        try {
            hideKeyboard()

            // userId is passed as create's userName argument, and the completed screen formats it
            // into its message.
            val nextFragment = VerifyAccountCompletedFragment.create(userId)
            // The finish callback is the same skip callback, so finishing and skipping end the
            // flow in the same way.
            nextFragment.onFinish = onSkip
            this.navigator?.pushFragment(nextFragment)
            // Posted after the push, so EventBus subscribers are told to refresh the status once
            // verification succeeds.
            EventBus.getDefault().post(GetAllowMISAIDStatusEvent())
        } catch(e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    /**
     * Focus moves to the field, then the soft keyboard is hidden for it, leaving the field focused
     * with no keyboard; without a context, only the focus changes.
     */
    override fun hideKeyboardOnPhone() {
        (findViewCached(ViewIds.edtPhoneNumber) as MSLoginEditText).requestEditFocus()
        context?.let {
            KeyboardUtils.helper.hideKeyboard(
                it,
                (findViewCached(ViewIds.edtPhoneNumber) as MSLoginEditText).getEditText()
            )
        }
    }

    override fun hideKeyboardOnEmail() {
        (findViewCached(ViewIds.edtEmail) as MSLoginEditText).requestEditFocus()
        context?.let {
            KeyboardUtils.helper.hideKeyboard(
                it,
                (findViewCached(ViewIds.edtEmail) as MSLoginEditText).getEditText()
            )
        }
    }

    /**
     * Same as the phone and email versions, but exceptions here are logged instead of propagating.
     */
    override fun hideKeyboardOnPassword() {
        try {
            (findViewCached(ViewIds.edtPassword) as MSLoginEditText).requestEditFocus()
            context?.let {
                KeyboardUtils.helper.hideKeyboard(
                    it,
                    (findViewCached(ViewIds.edtPassword) as MSLoginEditText).getEditText()
                )
            }
        } catch(ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }
    //endregion

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks views up by id once and keeps them until the view is destroyed
    fun findViewCached(resourceId: Int): View? {
        // The map is created on first use, so the first lookup after construction works too.
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var cachedView = viewCache!![resourceId]
        // A null entry is treated as not cached, so an id that is absent from the layout is
        // searched again on every call.
        if (cachedView == null) {
            // Before the view exists or after it is destroyed, this returns null and caches
            // nothing.
            val rootView = this.view ?: return null
            cachedView = rootView.findViewById(resourceId)
            viewCache!![resourceId] = cachedView
        }
        return cachedView
    }
}
