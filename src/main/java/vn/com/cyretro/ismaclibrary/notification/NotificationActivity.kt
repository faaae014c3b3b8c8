package vn.com.cyretro.ismaclibrary.notification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

/**
 * The notifications stored from the notification server, newest first; a tap opens
 * [NotificationDetail]. Its class name also names the library's preferences (ISMAC).
 */
class NotificationActivity : Activity() {

    private var notifications: List<NotificationEntity> = emptyList()

    private lateinit var listView: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listView = ListView(this)
        setContentView(listView)
        listView.setOnItemClickListener { _, _, position, _ ->
            val entity = notifications.getOrNull(position) ?: return@setOnItemClickListener
            val intent = Intent(this, NotificationDetail::class.java)
            intent.putExtra(NotificationDetail.EXTRA_ID, entity.notificationID)
            intent.putExtra(NotificationDetail.EXTRA_TITLE, entity.title)
            intent.putExtra(NotificationDetail.EXTRA_DETAIL_URI, entity.detailUri)
            intent.putExtra(NotificationDetail.EXTRA_FORCE_READ, entity.isForceRead)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every return, so notifications read meanwhile are shown as read.
        notifications = try {
            XMLHelper().getAllNotifications(this).sortedByDescending { it.receiveDate ?: "" }
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
        listView.adapter = ArrayAdapter(
            this, android.R.layout.simple_list_item_1,
            notifications.map { (if (it.isRead) "" else "• ") + (it.title ?: "") }
        )
    }
}
