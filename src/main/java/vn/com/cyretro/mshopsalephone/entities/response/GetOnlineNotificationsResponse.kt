package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService

/**
 * Only Success is non-null, starting as false; Data and Total start as null.
 */
data class GetOnlineNotificationsResponse  (
    var Code:Int? = null,
    var Data: List<NotificationFromService>? = null,
    var Success:Boolean = false,
    var Total:Int? = null,
    var Environment:String? =null
)
