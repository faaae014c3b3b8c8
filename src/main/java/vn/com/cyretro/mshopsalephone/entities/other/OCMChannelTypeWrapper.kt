package vn.com.cyretro.mshopsalephone.entities.other

import vn.com.cyretro.mshopsalephone.enums.OrderChannel

/**
 * When omitted, UnreadOrderCount defaults to 0 and OCMChannelType to null.
 */
class OCMChannelTypeWrapper(
        var OCMChannelType: OrderChannel? = null,
        var UnreadOrderCount: Int = 0
)
