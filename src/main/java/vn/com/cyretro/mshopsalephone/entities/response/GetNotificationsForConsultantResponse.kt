package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService

/**Entity api GetNotificationsForConsultant*/
data class GetNotificationsForConsultantResponse(
    var Code: Int? = null,
    var Data: List<NotificationFromService>? = null,
    var Success: Boolean = false,
    var Total: Int? = null,
    var Environment: String? = null
)
