package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.other.CustomerDebtInfoData

/**
 * Data stays null when absent; Code and Total start at 0, not null.
 */
data class CustomerDebtInfoDataResponse(
    var Code: Int? = 0,
    var Total: Int? = 0,
    var Success: Boolean = false,
    var Data: CustomerDebtInfoData? = null
)
