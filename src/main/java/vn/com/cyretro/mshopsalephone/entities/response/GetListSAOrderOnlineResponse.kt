package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Data and Total default to an empty list and zero, yet remain nullable.
 */
data class GetListSAOrderOnlineResponse(
    var Code: Int? = 0,
    val Data: List<SAOrder>? = listOf(),
    val Total: Int? = 0,
    val Success: Boolean? = false
)
