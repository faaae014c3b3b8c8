package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.LotInfo

/**
 * Data can still be null despite the empty-list default; only Code is mutable.
 */
data class GetListLotInfoResponse(
    var Code: Int? = 0,
    val Data: List<LotInfo>? = emptyList(),
    val Total: Int? = 0,
    val Success: Boolean = false,
)
