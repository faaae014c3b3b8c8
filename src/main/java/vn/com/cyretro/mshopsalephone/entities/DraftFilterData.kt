/*
 * Mutable draft filter state: search text, time type and date range.
 */
package vn.com.cyretro.mshopsalephone.entities

import app.util.DateRange
import vn.com.cyretro.mshopsalephone.enums.EtimeType

class DraftFilterData {
    var searchKey: String? = null
    var timeType = EtimeType.ALL
    /**
     * This is taken once from ALL's range, so changing timeType later does not refresh it.
     */
    var fromDateToDate: DateRange = timeType.fromDateAndToDate
}
