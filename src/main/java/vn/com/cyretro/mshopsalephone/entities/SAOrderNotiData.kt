package vn.com.cyretro.mshopsalephone.entities

import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

class SAOrderNotiData {
    var OrderID: String? = null
    var OrderNo: String? = null
    var RefNo: String? = null
    /**
     * Status starts as the wait-for-delivery value, not null, until assigned.
     */
    var Status:Int? = InvoiceStatus.WAIT_FOR_DELIVERY.value

}
