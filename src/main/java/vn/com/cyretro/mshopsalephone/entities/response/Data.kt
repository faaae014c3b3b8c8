package vn.com.cyretro.mshopsalephone.entities.response

import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail

/**
 * SAOrderDetail starts as an empty list but is still nullable.
 */
data class Data(
    var SAOrder: SAOrder? = null,
    var SAOrderDetail: List<SAOrderDetail>? = listOf()
)
