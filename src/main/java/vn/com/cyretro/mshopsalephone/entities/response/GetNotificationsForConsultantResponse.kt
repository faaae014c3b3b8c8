package vn.com.cyretro.mshopsalephone.entities.response

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.entities.model.NotificationFromService

/**Entity api GetNotificationsForConsultant*/
data class GetNotificationsForConsultantResponse(
    @field:ColumnMapping(columnName = "Code") @field:SerializedName("Code") var code: Int? = null,
    @field:ColumnMapping(columnName = "Data") @field:SerializedName("Data") var data: List<NotificationFromService>? = null,
    @field:ColumnMapping(columnName = "Success") @field:SerializedName("Success") var success: Boolean = false,
    @field:ColumnMapping(columnName = "Total") @field:SerializedName("Total") var total: Int? = null,
    @field:ColumnMapping(columnName = "Environment") @field:SerializedName("Environment") var environment: String? = null
)
