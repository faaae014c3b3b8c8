/*
 * Marks a notification as read for a user. The @field: targets put the annotations on the backing
 * fields, where Gson reads them.
 */
package vn.com.cyretro.mshopsalephone.entities.request

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName

data class ReadNotificationParam(
  @field:ColumnMapping(columnName = "NotificationDataId") @field:SerializedName("NotificationDataId") var notificationDataId: String? = "",
  @field:ColumnMapping(columnName = "UserID") @field:SerializedName("UserID") var userID: String? = ""
)
