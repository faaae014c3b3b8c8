/*
 * Holds the invoice list's filter, which by default shows today's invoices waiting for delivery,
 * by delivery date.
 */
package vn.com.cyretro.mshopsalephone.view.delivery.listinvoice

import app.util.DateRange
import vn.com.cyretro.mshopsalephone.enums.DateFilterType
import vn.com.cyretro.mshopsalephone.enums.EtimeType
import vn.com.cyretro.mshopsalephone.enums.InvoiceStatus

class InvoiceFilter {
    var timeRange: EtimeType = EtimeType.TODAY
    /**
     * Computed once from the initial TODAY; assigning timeRange later does not change it.
     */
    var dateRange: DateRange = this.timeRange.fromDateAndToDate
    var status: InvoiceStatus = InvoiceStatus.WAIT_FOR_DELIVERY
    var dateType: DateFilterType = DateFilterType.DELIVERY_DATE
}
