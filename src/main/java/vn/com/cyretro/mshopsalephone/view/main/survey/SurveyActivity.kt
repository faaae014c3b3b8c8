/*
 * Shows a survey web page in a WebView and reports a cancel when the user leaves it. onCreate
 * reads the URL and survey record from the intent, then setupWebView wires the back button,
 * enables JavaScript and DOM storage, loads the page and registers a bridge named Android. After
 * each page load, a script hooks the page's CloseForm element to Android.close(), which, like the
 * back button, sends a cancel count and then finishes. The activity also finishes once the page
 * itself requests the cancel or save endpoint.
 */
package vn.com.cyretro.mshopsalephone.view.main.survey

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.core.ViewIds
import app.util.ExceptionLogger
import app.util.StringUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import vn.com.cyretro.mshopsalephone.R
import vn.com.cyretro.mshopsalephone.entities.request.UpdateCancelCountParam
import vn.com.cyretro.mshopsalephone.entities.response.SurveyCustom
import vn.com.cyretro.mshopsalephone.enums.DeviceType
import vn.com.cyretro.mshopsalephone.worker.network.UrlHelper
import vn.com.cyretro.mshopsalephone.worker.network.api.ApiServiceImpl
import vn.com.cyretro.mshopsalephone.worker.util.LanguageHelper
import vn.com.cyretro.mshopsalephone.worker.util.SessionCache

class SurveyActivity : AppCompatActivity() {
    /**
     * Empty when the intent carries no KEY_URL_SURVEY.
     */
    private var surveyUrl = ""
    /**
     * Null when not passed, in which case the cancel request carries a null serveyCustomID.
     */
    private var surveyCustom: SurveyCustom? = null

    private fun setupWebView() {
        findViewById<LinearLayout>(ViewIds.lnBack).setOnClickListener {
            sendCancelCount()
            finish()
        }
        findViewById<WebView>(ViewIds.wvContentDetail).settings.javaScriptEnabled = true
        findViewById<WebView>(ViewIds.wvContentDetail).settings.domStorageEnabled = true
        findViewById<WebView>(ViewIds.wvContentDetail).loadUrl(surveyUrl)
        findViewById<WebView>(ViewIds.wvContentDetail).addJavascriptInterface(
            SurveyJsBridge(this),
            "Android"
        )
        findViewById<WebView>(ViewIds.wvContentDetail).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Every link the page follows opens in this same WebView instead of another app;
                // returning true tells WebView the navigation was handled here.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every page load, so the CloseForm handler is added again on each new
                // page.
                view?.evaluateJavascript(
                    "document.getElementById('CloseForm').addEventListener('click', function () {Android.close();});",
                    ContentDetailCallback
                )
            }

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                // A null request yields the text "null", which matches neither endpoint.
                val url = request?.url.toString()
                Log.d("SURVEY", url)
                // The survey page is done once it calls the cancel or save endpoint
                if (url.contains("UpdateCancelCount") || url.contains("SaveServeyResult")) {
                    finish()
                }
                // The request itself still goes ahead with default handling; this method only
                // watches URLs.
                return super.shouldInterceptRequest(view, request)
            }
        }
        LanguageHelper.getInstance().setLanguage()
    }

    /**
     * Fills the request from the survey record and session values, then sends it without waiting,
     * so callers can finish right away.
     */
    private fun sendCancelCount() {
        try {
            val updateCancelCountParam = UpdateCancelCountParam()
            updateCancelCountParam.serveyCustomID = surveyCustom?.serveyCustomID
            updateCancelCountParam.applicationCode = "MSHOP"
            // The base URL format with the company code filled in.
            updateCancelCountParam.applicationURL = String.format(
                UrlHelper.getInstance().getBaseUrlFormat(),
                SessionCache.companyCode
            )
            updateCancelCountParam.userID = SessionCache.userId
            updateCancelCountParam.userName = SessionCache.loginObject?.userName
            updateCancelCountParam.fullName = SessionCache.loginObject?.fullName
            updateCancelCountParam.token = SessionCache.accessToken
            updateCancelCountParam.deviceType = DeviceType.ANDROID_PHONE.value
            // GlobalScope is not tied to this activity, so the request keeps running after
            // finish().
            GlobalScope.launch {
                try {
                    ApiServiceImpl.getApi().updateCancelCount(updateCancelCountParam)
                } catch (e: Exception) {
                    ExceptionLogger.logException(e)
                }
            }
        } catch (e: Exception) {
            // A failure while building the parameters is logged, and the caller still goes on to
            // finish.
            ExceptionLogger.logException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string.
        surveyUrl = StringUtils.nullToEmpty(intent.getStringExtra("KEY_URL_SURVEY"))
        surveyCustom = intent.getParcelableExtra<SurveyCustom>("KEY_SURVEY_CUSTOM")
        // Must come before setupWebView, which looks up views from this layout.
        setContentView(R.layout.activity_survey)
        setupWebView()
    }

    /**
     * Exposed to page script as Android; close() is the entry point for the CloseForm hook.
     */
    class SurveyJsBridge(private val activity: Activity) {
        /**
         * Only methods with this annotation can be called from page JavaScript.
         */
        @JavascriptInterface
        fun close() {
            try {
                (activity as? SurveyActivity)?.sendCancelCount()
                // Finishes the activity even when it is not a SurveyActivity, though the cancel
                // count is only sent for a SurveyActivity.
                activity.finish()
            } catch (e: Exception) {
                ExceptionLogger.logException(e)
            }
        }
    }
}
