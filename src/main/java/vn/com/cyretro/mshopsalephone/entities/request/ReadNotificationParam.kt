package vn.com.cyretro.mshopsalephone.entities.request

/**
 * Omitted fields default to empty strings, not null.
 */
data class ReadNotificationParam(
  var NotificationDataId: String? = "",
  var UserID: String? = ""
)
