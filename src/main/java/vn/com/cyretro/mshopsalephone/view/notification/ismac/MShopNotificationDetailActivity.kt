/*
 * Shows the body of one notification in a WebView. onCreate binds the views and configures the
 * WebView. If the stored notification total is nonzero, it lowers that total by one and raises a
 * broadcast. It then calls loadNotificationDetail, which reads the ID and TITLE extras. A
 * coroutine fetches the detail on the IO dispatcher, then on Main it scans the HTML for href
 * attributes and loads the page. The link field is shared: parseLinks fills it, and the show-more
 * listener opens it externally. onDestroy cancels the pending fetch job.
 */
package vn.com.cyretro.mshopsalephone.view.notification.ismac

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.util.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.regex.Pattern
import vn.com.cyretro.ismaclibrary.ISMAC
import vn.com.cyretro.ismaclibrary.MISAISMACCommon
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl

class MShopNotificationDetailActivity : BaseActivity() {


    private var backLayout: LinearLayout? = null
    private var noNetworkText: TextView? = null
    private var showMoreText: TextView? = null
    private var contentWebView: WebView? = null
    /**
     * Kept so onDestroy can cancel it, because GlobalScope coroutines are not bound to the
     * activity lifecycle.
     */
    private var fetchJob: Job? = null

    private var title: String? = null
    /**
     * Written by parseLinks only while it is still null or empty, so the first href match in the
     * content wins.
     */
    private var link: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.notification_detail
    }



    private val linkClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                link = link?.replace("\"", "")?.replace("'", "")
                if (!link.isNullOrEmpty()) {
                    val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(link))
                    if (viewIntent.resolveActivity(packageManager) != null) {
                        startActivity(viewIntent)
                    }
                }
            } catch (ex: Exception) {
                ExceptionLogger.logException(ex)
            }

        }
    }


    /**
     * Counts every href match in the content. The show-more text is visible and clickable only
     * when exactly one match is found; zero or several matches hide it and clear its listener. For
     * example, one <a href='x'> gives a count of 1 and link 'x', quotes included. With several
     * matches, link still holds the first one, but the view stays hidden.
     */
    private fun parseLinks(content: String) {
        try {
            // Group 1 covers whichever alternative matched, including any surrounding quotes; (?i)
            // makes the attribute name case-insensitive.
            val p = Pattern.compile("\\s*(?i)href\\s*=\\s*(\"([^\"]*\")|'[^']*'|([^'\">\\s]+))")
            val m = p.matcher(content)
            var i = 0
            while (m.find()) {
                i++
                if (MISAISMACCommon.isNullOrEmpty(link))
                    link = m.group(1)
            }
            if (i == 0 || i > 1) {
                showMoreText?.visibility = View.GONE
                showMoreText?.setOnClickListener(null)
            } else {
                showMoreText?.visibility = View.VISIBLE
                showMoreText?.setOnClickListener(linkClickListener)

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private val backClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            try {
                onBackPressed()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * With no extras, nothing changes. The WebView is shown and the fetch started only when the
     * network check passes and an ID is present; otherwise the no-network text replaces the
     * WebView.
     */
    private fun loadNotificationDetail() {
        try {
            if (intent.extras != null) {
                val id = intent.extras?.getString("ID")
                title = intent.extras?.getString("TITLE")
                if (MISAISMACCommon.checkNetwork(this) && id != null) {
                    contentWebView?.visibility = View.VISIBLE
                    noNetworkText?.visibility = View.GONE
                    fetchNotificationDetail(id, title)
                } else {
                    contentWebView?.visibility = View.GONE
                    noNetworkText?.visibility = View.VISIBLE
                }

            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }
    }

    /**
     * Numeric height attributes are removed and numeric widths become 100%, so width="640"
     * height="480" turns into width="100%". The wrapper's CSS also sets every img to full width,
     * so content fits the screen.
     */
    private fun loadHtmlContent(result: String) {
        try {
            var newResult = result.replace("height=\"\\d+\"".toRegex(), "")
            newResult = newResult.replace("width=\"\\d+\"".toRegex(), "width=\"100%\"")
            contentWebView?.loadDataWithBaseURL(
                null, "<!DOCTYPE html> <html lang=\"en\" xmlns=\"http://www.w3.org/1999/xhtml\"> <head>" +
                        "        <meta charset=\"utf-8\" />" +
                        "        <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                        "<style>" +
                        "    body {" +
                        "        font-size: 16px;" +
                        "        font-family: '-apple-system','HelveticaNeue';" +
                        "        padding: 0px 5px;" +
                        "    }" +
                        "    img{" +
                        "        width:100%;" +
                        "    }" +
                        "</style></head>" +
                        "    <body>$newResult" +
                        "    </body></html>", "text/html", "UTF-8", null
            )

        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while loading closes the screen through onBackPressed.
            onBackPressed()
        }

    }

    /**
     * Nothing is shown when the response is unsuccessful, has no data, or has empty contentDetail.
     * A non-null title is prepended as a centred bold heading before both link parsing and
     * loading.
     */
    private fun fetchNotificationDetail(id: String, title: String?) {
        try {
            fetchJob = GlobalScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        ApiServiceImpl.getInstance().getNotificationDetailFromMShop(id)
                    }
                    if (response.success && response.data != null) {
                        var result = response.data?.contentDetail
                        if (!result.isNullOrEmpty()) {
                            if (title != null) {
                                result = "<br><center><b>$title</b></center></br>" + result
                            }
                            // Switches to Main because parseLinks and loadHtmlContent change
                            // views.
                            withContext(Dispatchers.Main) {
                                parseLinks(result)
                                loadHtmlContent(result)
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ExceptionLogger.logException(ex)
                }

            }
        } catch (ex: Exception) {
            ExceptionLogger.logException(ex)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var isTab = resources.getBoolean(R.bool.isTab)

        // Portrait is forced before the layout is inflated.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.notification_detail)
        try {
            backLayout = findViewById<LinearLayout>(R.id.lnBack)
            noNetworkText = findViewById<TextView>(R.id.txtNoNetWork)
            contentWebView = findViewById<WebView>(R.id.wvContentDetail)
            showMoreText = findViewById<TextView>(R.id.tvShowMoreInfo)

            val webSetting = contentWebView?.settings
            webSetting?.loadsImagesAutomatically = true
            // Together these settings fit the page to the view width in a single column, with zoom
            // disabled.
            webSetting?.loadWithOverviewMode = true //cho web scale theo khung
            webSetting?.useWideViewPort = false //cho web scale,size trong html auto
            webSetting?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            webSetting?.builtInZoomControls = false
            webSetting?.setSupportZoom(false)

            backLayout?.setOnClickListener(backClickListener)
            // Only a nonzero total is decremented, so a stored 0 stays 0; the broadcast lets
            // listeners pick up the new count.
            val totalNotify = ISMAC.GetTotalNotification(this)
            if (totalNotify != 0) {
                ISMAC.SetTotalNotification(this, totalNotify - 1)
                MISAISMACCommon.raiseLocalBroadcast_CountNotifycation(this)
            }
            loadNotificationDetail()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Cancelling here, before super.onDestroy, stops a late response from carrying on into the
        // UI steps of the destroyed screen.
        fetchJob?.cancel()
        fetchJob = null
        super.onDestroy()
    }
}
