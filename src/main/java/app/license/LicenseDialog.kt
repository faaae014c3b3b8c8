/*
 * Shows a dialog that cannot be cancelled, with HTML license text, a close button and a buy-more
 * button that opens an upgrade web page built from domain. onStart sizes the window and turns off
 * dismissal by back press or outside tap. initViews fills the text and wires both buttons, finding
 * views through a per-fragment cache that onDestroyView clears. newInstance is an instance method
 * that returns a new dialog carrying the given domain.
 */
package app.license

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.core.ViewIds
import app.base.BaseDialogFragment
import app.resources.AppResourceManager
import app.util.logException
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.enums.BuildEnvironment
import vn.com.cyretro.mshopsalephone.worker.util.MISACommon
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

/** Dialog hiển thị nội dung giấy phép và nút mở trang mua thêm. */
class LicenseDialog : BaseDialogFragment() {

    private var cachedViews: HashMap<Int, View>? = null

    override fun getLayoutResId(): Int = R.layout.dialog_ocm

    /**
     * Assigned only in newInstance, and read when the upgrade URL is built.
     */
    var domain: String? = null
        private set

    fun findCachedView(viewId: Int): View? {
        val cache = cachedViews ?: HashMap<Int, View>().also { cachedViews = it }
        return cache[viewId] ?: view?.findViewById<View>(viewId)?.also {
            cache[viewId] = it
        }
    }

    override fun onStart() {
        super.onStart()
        try {
            dialog?.apply {
                setCanceledOnTouchOutside(false)
                // The width is 90% of the screen width once an activity is attached, so a 1080 px
                // screen gives 972. Without an activity it falls back to wrap content.
                window?.setLayout(
                    activity?.let { (MISACommon.getScreenWidth(it) * 0.9).toInt() }
                        ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        } catch (e: Exception) {
            e.logException()
        }
        // This is set outside the try, so it applies even if window sizing fails. Back presses
        // then cannot dismiss the dialog, which leaves only the two buttons.
        isCancelable = false
    }

    override fun initViews() {
        try {
            // FROM_HTML_MODE_LEGACY turns the HTML markup in the string resource into styled text.
            findCachedView(ViewIds.tvContent).let {
                (it as TextView).text = HtmlCompat.fromHtml(
                    AppResourceManager.getContext().getString(R.string.ocm_license),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            }
            (findCachedView(ViewIds.btnClose) as TextView).setOnClickListener {
                dismiss()
            }

            (findCachedView(ViewIds.btnBuyMore) as TextView).setOnClickListener {
                try {
                    // The RELEASE service type selects the production address template, and any
                    // other type selects the local one. domain is substituted into the template's
                    // placeholder.
                    val urlStr =
                        if (SessionCache.instance.serviceType == BuildEnvironment.RELEASE)
                            String.format(
                                AppResourceManager.getContext()
                                    .getString(R.string.upgrade_license_web_address),
                                domain
                            )
                        else
                            String.format(
                                AppResourceManager.getContext()
                                    .getString(R.string.upgrade_license_web_address_local),
                                domain
                            )

                    // If no app can open the URL, the exception skips dismiss, so the dialog stays
                    // open and the error is only logged.
                    context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)))
                    dismiss()
                } catch (e: Exception) {
                    e.logException()
                }
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    fun clearViewCache() {
        cachedViews?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Sets domain directly on the new dialog rather than storing it in the bundle. The arguments
     * bundle it attaches holds no entries.
     */
    fun newInstance(context: Context, domain: String): LicenseDialog {
        val args = Bundle()
        return LicenseDialog()
            .apply {
                this.domain = domain
                arguments = args
            }
    }
}
