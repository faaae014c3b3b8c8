package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.DepositDetail

/**
 * Data and Total are nullable; Success stays false unless the response sets it.
 */
class ListDepositResponse {
    var Code: Int? = null
    var Data: List<DepositDetail>? = null
    var Success: Boolean = false
    var Total: Int? = null

}
