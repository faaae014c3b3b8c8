package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.SummaryData
import vn.com.cyretro.mshopsalephone.entities.model.SAOrder

/**
 * Every parameter has a default, so a no-argument constructor exists; Data and Total still accept
 * null despite their defaults.
 */
data class GetListSAOrderConsultantOnlineResponse (
    var Code: Int? = 0,
    val Data: List<SAOrder>? = emptyList(),
    val Total: Int? = 0,
    val Success: Boolean? = false,
    var SummaryData: SummaryData? = null
)
