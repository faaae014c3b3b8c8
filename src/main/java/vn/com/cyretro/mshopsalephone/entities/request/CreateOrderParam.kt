package vn.com.cyretro.mshopsalephone.entities.request

import vn.com.cyretro.mshopsalephone.entities.model.SAOrder
import vn.com.cyretro.mshopsalephone.entities.model.SAOrderDetail

/**
 * equals and copy() cover both Order and OrderDetails; copy() shares the same objects.
 */
data class CreateOrderParam(
    var Order: SAOrder? = null,
    var OrderDetails: List<SAOrderDetail>? = null
)
