package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.ismaclibrary.notification.NotificationEntity

/**Entity data api GetMShopNotificationDetail*/
class GetMShopNotificationDetailResponse {
    /**
     * Code is a string and Total a Double here, unlike the Int fields elsewhere.
     */
    var Code: String? = null
    var Data: NotificationEntity? = null
    var Environment: String? = null
    var Success: Boolean = false
    var Total: Double = 0.0
}
