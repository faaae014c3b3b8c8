/*
 * No-op extra-service callback, used as ChipAdapter's default delete handler until one is
 * assigned.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

object EmptyDeleteAction: (ServiceExtend.ExtraService) -> Unit {
    override fun invoke(p1: ServiceExtend.ExtraService) {
    }

}
