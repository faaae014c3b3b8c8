/*
 * No-op list callback that SelectExtendServicesFragment starts with, so saving before a handler is
 * set does nothing.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

object EmptyServicesListAction: (List<ServiceExtend.ExtraService>) -> Unit {
    override fun invoke(p1: List<ServiceExtend.ExtraService>) {
    }
}
