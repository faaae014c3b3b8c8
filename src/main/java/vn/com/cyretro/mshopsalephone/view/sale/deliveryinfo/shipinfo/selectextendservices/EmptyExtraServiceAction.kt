/*
 * No-op extra-service callback that ChipTextExtraService holds as its delete handler until
 * setListeners replaces it.
 */
package vn.com.cyretro.mshopsalephone.view.sale.deliveryinfo.shipinfo.selectextendservices

import vn.com.cyretro.mshopsalephone.entities.model.ServiceExtend

object EmptyExtraServiceAction : (ServiceExtend.ExtraService) -> Unit {
    override fun invoke(p1: ServiceExtend.ExtraService) {
    }
}
