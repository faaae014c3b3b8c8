/*
 * Holds an optional start and end Date. Either bound may be null, and two ranges are equal when
 * both bounds match, nulls included.
 */
package app.util

import java.util.Date

class DateRange(val fromDate: Date? = null, val toDate: Date? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateRange) return false
        if (fromDate != other.fromDate) return false
        return toDate == other.toDate
    }

    override fun hashCode(): Int {
        // A null bound hashes as 0, which keeps hashCode consistent with equals.
        var result = fromDate?.hashCode() ?: 0
        result = 31 * result + (toDate?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "FromDateToDate(fromDate=$fromDate, toDate=$toDate)"
    }


}
