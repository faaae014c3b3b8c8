/*
 * Shows the final verification screen. create stores the given name in the fragment arguments
 * under USER_NAME_MISA_ID, initListeners copies it into userName, and initViews formats userName
 * into the HTML message. The finish button and back both invoke onFinish, which the first step
 * sets to its onSkip, so leaving here ends the flow instead of returning to a previous step. Views
 * are found through a cache that onDestroyView clears.
 */
package app.verify.account.completed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.mvp.Presenter
import app.base.navigation.NavigationFragment
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.ResourceUtils
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.util.ViewUtils

class VerifyAccountCompletedFragment : NavigationFragment<Presenter>() {
    companion object VerifyAccountCompletedFactory {
        fun create(userName: String) : VerifyAccountCompletedFragment {
            val bundle = Bundle()
            val fragment = VerifyAccountCompletedFragment()
            // The key must match the one read back in initListeners.
            bundle.putString("USER_NAME_MISA_ID", userName)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * While this is null, neither the finish button nor back does anything, so the screen stays in
     * place.
     */
    var onFinish: (() -> Unit)? = null

    override fun createPresenter(): Presenter {
        return EmptyVerifyAccountCompletedPresenter()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_verify_account_completed
    }

    private var userName = ""

    /**
     * The message uses userName as it is when this runs, so it shows the name only if
     * initListeners has already read it; otherwise it is formatted with the empty default.
     */
    override fun initViews() {
        try {
            ViewUtils.instance.setHtmlText(findViewCached(ViewIds.tvContent) as TextView, ResourceUtils.getFormattedString(R.string.verify_complete_content_phone_number, userName))
            (findViewCached(ViewIds.tvFinish) as TextView).setOnClickListener {
                onFinish?.invoke()
            }
        } catch(e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun initListeners() {
        // Missing arguments, a missing key, or a null value all leave userName empty.
        if (arguments != null && arguments!!.containsKey("USER_NAME_MISA_ID")) {
            userName = arguments?.getString("USER_NAME_MISA_ID") ?: ""
        }
    }

    //region auto handle back from NavigationFragment
    override fun handleBack() {
        try {
            // Back only invokes onFinish and never pops the navigator itself.
            onFinish?.invoke()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }
    //endregion

    //region Auto-detach
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
    //endregion

    fun clearViewCache() {
        viewCache?.clear()
    }

    // Looks views up by id once and keeps them until the view is destroyed
    fun findViewCached(resourceId: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }
        var cachedView = viewCache!![resourceId]
        if (cachedView == null) {
            val rootView = this.view ?: return null
            cachedView = rootView.findViewById(resourceId)
            viewCache!![resourceId] = cachedView
        }
        return cachedView
    }
}
