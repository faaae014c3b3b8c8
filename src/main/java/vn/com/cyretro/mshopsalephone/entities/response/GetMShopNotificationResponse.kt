package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.ismaclibrary.notification.NotificationEntity

/**Entity data api GetMShopNotification*/
class GetMShopNotificationResponse {
    var Code: String? = null
    var Data: List<NotificationEntity>? = null
    var Environment: String? = null
    var Success: Boolean = false
    /**
     * Total is typed Double, so using it as a count needs an explicit conversion.
     */
    var Total: Double = 0.0
}
