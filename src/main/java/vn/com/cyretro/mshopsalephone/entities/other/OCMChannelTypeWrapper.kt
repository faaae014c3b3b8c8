/*
 * Pairs an OrderChannel with its unread order count, which defaults to 0. @field: places both
 * annotations on the backing fields, not on the constructor parameters.
 */
package vn.com.cyretro.mshopsalephone.entities.other

import app.data.procedure.ColumnMapping
import com.google.gson.annotations.SerializedName
import vn.com.cyretro.mshopsalephone.enums.OrderChannel

class OCMChannelTypeWrapper(
        @field:ColumnMapping(columnName = "OCMChannelType") @field:SerializedName("OCMChannelType") var ocmChannelType: OrderChannel? = null,
        @field:ColumnMapping(columnName = "UnreadOrderCount") @field:SerializedName("UnreadOrderCount") var unreadOrderCount: Int = 0
)
