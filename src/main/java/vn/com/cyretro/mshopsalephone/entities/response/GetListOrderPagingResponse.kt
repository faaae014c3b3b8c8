package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Success is nullable here, so test it with == true rather than as a plain condition.
 */
data class GetListOrderPagingResponse(
    var Code: Int? = 0,
    val Data: List<SAOrder>? = emptyList(),
    val Total: Int? = 0,
    val Success: Boolean? = false,
    var SummaryData: SummaryData? = null

)
