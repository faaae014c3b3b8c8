package vn.com.cyretro.ismaclibrary.notification

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows one notification of the notification server: its detail page in a web view, under its
 * title. Extras: "ID", "TITLE", "DETAILURI" (the page) and "ISFORCEREAD". Opening it marks the
 * stored notification read.
 */
class NotificationDetail : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_ID)
        val detailUri = intent.getStringExtra(EXTRA_DETAIL_URI)
        intent.getStringExtra(EXTRA_TITLE)?.let { title = it }

        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        if (!detailUri.isNullOrEmpty()) {
            webView.loadUrl(detailUri)
        }
        if (!id.isNullOrEmpty()) {
            markRead(id)
        }
    }

    private fun markRead(id: String) {
        Thread {
            try {
                val helper = XMLHelper()
                val entity = helper.getAllNotifications(this).firstOrNull { it.notificationID == id }
                if (entity != null && !entity.isRead) {
                    helper.updateNoteXMLFileNotification(this, id, true, entity.subContent, entity.contentDetail)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    companion object {
        const val EXTRA_ID = "ID"
        const val EXTRA_TITLE = "TITLE"
        const val EXTRA_DETAIL_URI = "DETAILURI"
        const val EXTRA_FORCE_READ = "ISFORCEREAD"
    }
}
