/*
 * Holds criteria for listing orders, defaulting to all time and waiting status.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.util.DateRange
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.OrderStatus

class ListOrderFromOCMFilter {
    var timeType: EtimeType = EtimeType.ALL
    /**
     * Computed once from the initial timeType, so reassigning timeType later leaves this range
     * unchanged.
     */
    var fromDateToDate: DateRange = timeType.fromDateAndToDate
    var status: OrderStatus = OrderStatus.WAITING
}
